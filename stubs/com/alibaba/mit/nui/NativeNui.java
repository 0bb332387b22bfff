// Stand-in for the speech SDK's (NUI) engine. It takes a ticket (JSON: app_key, token and an existing
// workspace directory) and speaks by timing the text: on its own thread, one task after another, START,
// the task's PCM (silence, 16-bit mono, 24 kHz, CHAR_MS per character at speed 1), then END after that
// time. cancelTts ends the playing and queued tasks with CANCEL. The voice (extend_font_name) must be an
// existing file; speed_level and volume are numbers in (0, 2]. Errors set error_msg.
package com.alibaba.mit.nui;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NativeNui {
    public static final int CHAR_MS = 20;
    public static final int SUCCESS = 0;
    public static final int ERROR_TICKET = 140001;
    public static final int ERROR_PARAM = 140002;
    public static final int ERROR_STATE = 140003;

    private INativeTtsCallback callback;
    private String errorMsg = "";
    private float speed = 1f;
    private final List<String[]> queue = new ArrayList<>();
    private Thread player;

    public NativeNui(Constants.ModeType mode) {
    }

    public int tts_initialize(INativeTtsCallback callback, String ticket, Constants.LogLevel level, boolean saveLog) {
        try {
            JSONObject json = new JSONObject(ticket);
            if (json.optString("app_key").isEmpty() || json.optString("token").isEmpty()
                    || !new File(json.optString("workspace")).isDirectory()) {
                return fail(ERROR_TICKET, "ticket needs app_key, token and workspace");
            }
        } catch (Exception e) {
            return fail(ERROR_TICKET, "ticket is not JSON");
        }
        this.callback = callback;
        errorMsg = "";
        return SUCCESS;
    }

    public int setparamTts(String name, String value) {
        if ("extend_font_name".equals(name)) {
            return new File(value).isFile() ? SUCCESS : fail(ERROR_PARAM, "no voice file " + value);
        }
        try {
            float number = Float.parseFloat(value);
            if (number <= 0 || number > 2) {
                return fail(ERROR_PARAM, name + " out of range: " + value);
            }
            if ("speed_level".equals(name)) {
                speed = number;
            }
            return SUCCESS;
        } catch (NumberFormatException e) {
            return fail(ERROR_PARAM, name + " is not a number: " + value);
        }
    }

    public String getparamTts(String name) {
        return "error_msg".equals(name) ? errorMsg : "";
    }

    public synchronized int startTts(String priority, String taskId, String text) {
        if (callback == null || text == null || text.isEmpty()) {
            return fail(callback == null ? ERROR_STATE : ERROR_PARAM, callback == null ? "not initialized" : "empty text");
        }
        queue.add(new String[]{taskId, text});
        if (player == null) {
            player = new Thread(this::play, "nui-tts");
            player.start();
        }
        return SUCCESS;
    }

    public synchronized int cancelTts(String taskId) {
        if (callback == null) {
            return fail(ERROR_STATE, "not initialized");
        }
        for (String[] task : queue) {
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, task[0], 0);
        }
        queue.clear();
        notifyAll();
        return SUCCESS;
    }

    private void play() {
        while (true) {
            String[] task;
            long ms;
            synchronized (this) {
                if (queue.isEmpty()) {
                    player = null;
                    return;
                }
                task = queue.get(0);
                ms = (long) (task[1].length() * CHAR_MS / speed);
                callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, task[0], 0);
                // A real speech engine sends synthesized speech here, but this stub sends one
                // buffer of zero bytes sized for 24 kHz 16-bit mono, 48 bytes per millisecond: 10
                // characters at speed 1 take 200 ms and give 9,600 bytes.
                callback.onTtsDataCallback(task[0], 0, new byte[(int) ms * 48]);
                long end = System.currentTimeMillis() + ms;
                while (!queue.isEmpty() && queue.get(0) == task && System.currentTimeMillis() < end) {
                    try {
                        wait(Math.max(1, end - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (queue.isEmpty() || queue.get(0) != task) {
                    continue;
                }
                queue.remove(0);
                callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, task[0], 0);
            }
        }
    }

    private int fail(int code, String message) {
        errorMsg = message;
        return code;
    }
}
