// Stand-in for the IM SDK's (Ark/AIM) user id.
package com.alibaba.android.ark;

public class AIMUserId {
    public String uid;

    public AIMUserId(String uid) {
        this.uid = uid;
    }
}
