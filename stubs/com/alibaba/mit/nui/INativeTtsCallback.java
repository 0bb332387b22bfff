// Stand-in for the speech SDK's (NUI) synthesis callback: volume, PCM data and task events.
package com.alibaba.mit.nui;

public interface INativeTtsCallback {
    enum TtsEvent {
        TTS_EVENT_START,
        TTS_EVENT_END,
        TTS_EVENT_CANCEL,
        TTS_EVENT_PAUSE,
        TTS_EVENT_RESUME,
        TTS_EVENT_ERROR
    }

    void onTtsVolCallback(int volume);

    void onTtsDataCallback(String taskId, int retCode, byte[] data);

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);
}
