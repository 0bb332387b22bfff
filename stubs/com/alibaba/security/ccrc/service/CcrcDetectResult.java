// Stand-in for the in-trip audio risk SDK's detection result (see CcrcService).
package com.alibaba.security.ccrc.service;

public class CcrcDetectResult {
    public final String dataId;
    public final double level;
    public final boolean voice;

    public CcrcDetectResult(String dataId, double level, boolean voice) {
        this.dataId = dataId;
        this.level = level;
        this.voice = voice;
    }

    @Override
    public String toString() {
        return "CcrcDetectResult{dataId=" + dataId + ", level=" + level + ", voice=" + voice + "}";
    }
}
