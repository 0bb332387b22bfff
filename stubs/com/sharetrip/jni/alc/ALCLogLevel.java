// Stand-in for the ALC log engine's levels (com.sharetrip.jni.alc): one bit each.
package com.sharetrip.jni.alc;

public enum ALCLogLevel {
    LOG_DEBUG(1), LOG_INFO(2), LOG_WARN(4), LOG_ERROR(8), LOG_FATAL(16);

    private final int num;

    ALCLogLevel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
