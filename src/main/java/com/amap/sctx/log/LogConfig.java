/*
 * Holds the debug-log switches and filter and writes them to a Parcel so they can be cached and
 * read back. Defaults are logging on, the mobile, write, upload and forced-upload switches off,
 * and an empty filter. The Parcel layout is one boolean array followed by the filter string, and
 * the reading constructor must follow the same order as writeToParcel.
 */
package com.amap.sctx.log;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SDK debug-log settings from cloud control. Parcelable so it can be cached.
 */
public class LogConfig implements Parcelable {
    private boolean enabled = true;
    private boolean mobileEnabled = false;
    private boolean debugWrite = false;
    private boolean debugUpload = false;
    /**
     * Declared before forcedUpload, but written after the boolean array, so the declaration order
     * is not the Parcel order.
     */
    private String filter = "";
    private boolean forcedUpload = false;

    public LogConfig() {
    }

    private LogConfig(Parcel in) {
        // Indexes 0 to 4 must match the array order in writeToParcel; a new switch has to be added
        // at the same index in both places, or the values shift.
        boolean[] values = in.createBooleanArray();
        enabled = values[0];
        mobileEnabled = values[1];
        debugWrite = values[2];
        debugUpload = values[3];
        forcedUpload = values[4];
        filter = in.readString();
    }

    /**
     * Android rebuilds a Parcelable through this public static CREATOR field, so it must keep this
     * name.
     */
    public static final Parcelable.Creator<LogConfig> CREATOR = new Parcelable.Creator<LogConfig>() {
        @Override
        public LogConfig createFromParcel(Parcel in) {
            return new LogConfig(in);
        }

        @Override
        public LogConfig[] newArray(int size) {
            return new LogConfig[size];
        }
    };

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMobileEnabled() {
        return mobileEnabled;
    }

    public void setMobileEnabled(boolean mobileEnabled) {
        this.mobileEnabled = mobileEnabled;
    }

    public boolean isDebugWrite() {
        return debugWrite;
    }

    public void setDebugWrite(boolean debugWrite) {
        this.debugWrite = debugWrite;
    }

    public boolean isDebugUpload() {
        return debugUpload;
    }

    public void setDebugUpload(boolean debugUpload) {
        this.debugUpload = debugUpload;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public boolean isForcedUpload() {
        return forcedUpload;
    }

    public void setForcedUpload(boolean forcedUpload) {
        this.forcedUpload = forcedUpload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five switches go in one array, in this order, and the filter string follows it.
        dest.writeBooleanArray(new boolean[]{enabled, mobileEnabled, debugWrite, debugUpload, forcedUpload});
        dest.writeString(filter);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        return "LogConfig{enabled=" + enabled + ", mobile=" + mobileEnabled + ", debugWrite=" + debugWrite
                + ", debugUpload=" + debugUpload + ", filter=" + filter + ", forcedUpload=" + forcedUpload + '}';
    }
}
