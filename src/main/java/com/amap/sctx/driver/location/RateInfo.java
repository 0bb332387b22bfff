package com.amap.sctx.driver.location;

/**
 * A rate change the server asks for: type 0 restores the configured rate, type 1 uploads every
 * rate seconds for durationSeconds.
 */
public class RateInfo {
    private final int type;
    private final int rate;
    private final int durationSeconds;

    public RateInfo(int type, int rate, int durationSeconds) {
        this.type = type;
        this.rate = rate;
        this.durationSeconds = durationSeconds;
    }

    public int getType() {
        return type;
    }

    public int getRate() {
        return rate;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    @Override
    public String toString() {
        return "RateInfo{type=" + type + ", rate=" + rate + ", durationSeconds=" + durationSeconds + '}';
    }
}
