// Stand-in for the driving-safety SDK's motion sample (x, y, z and its time).
package com.sophon.securitydefence.bean;

import java.io.Serializable;

public class IMUInfo implements Serializable {
    public final float[] values;
    public final long timestamp;

    public IMUInfo(float[] values, long timestamp) {
        this.values = values;
        this.timestamp = timestamp;
    }
}
