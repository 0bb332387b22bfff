// Stand-in for the speech SDK's (NUI) constants: engine modes and log levels.
package com.alibaba.mit.nui;

public class Constants {
    public enum ModeType {
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_ERROR
    }
}
