package com.amap.sctx.driver.location;

import com.amap.sctx.location.LocationRecord;

/**
 * The position upload rate: the interval between uploads, whether uploads go on while no order
 * listens (empty car), and the newest original fix.
 */
public class RateController {
    private volatile int interval = 5 * 1000;
    private volatile boolean emptyUploadAllowed = false;
    private volatile boolean enabled = true;
    private volatile LocationRecord lastRecord;

    public void setUploadInterval(int interval, boolean emptyUploadAllowed) {
        this.interval = interval;
        this.emptyUploadAllowed = emptyUploadAllowed;
    }

    /**
     * With rate control off, uploads keep the default 5 s interval.
     */
    public int getInterval() {
        return enabled ? interval : 5 * 1000;
    }

    public boolean isEmptyUploadAllowed() {
        return emptyUploadAllowed;
    }

    /**
     * A null fix keeps the last one.
     */
    public void addRecord(LocationRecord record) {
        if (record != null) {
            lastRecord = record;
        }
    }

    public LocationRecord getLastRecord() {
        return lastRecord;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
