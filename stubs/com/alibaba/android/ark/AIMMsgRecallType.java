// Stand-in for the IM SDK's (Ark/AIM) recall operator: the sender or the group owner.
package com.alibaba.android.ark;

public enum AIMMsgRecallType {
    RECALL_TYPE_SENDER(1),
    RECALL_TYPE_GROUP_OWNER(2);

    private final int value;

    AIMMsgRecallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
