/*
 * Calls out of the navigation voice module: debug and native log lines, events, and texts given
 * plainly or as a key-value map.
 */
package unnamed;

import java.util.Map;

/**
 * Logging of the navigation voice module.
 */
public interface TtsApi {
    void logDebug(String tag, String msg);

    void speakAliyunMap(Map<String, String> msg);

    void speakAliyun(String msg);

    void sendEvent(String action, String msg);

    void speakNavi(String msg);

    void logNative(String msg);
}
