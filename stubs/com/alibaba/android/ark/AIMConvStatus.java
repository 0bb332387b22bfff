// Stand-in for the IM SDK's (Ark/AIM) conversation status.
package com.alibaba.android.ark;

public enum AIMConvStatus {
    CONV_STATUS_NORMAL(1);

    private final int value;

    AIMConvStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
