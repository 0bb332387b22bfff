// Stand-in for the IM SDK's (Ark/AIM) new-message event.
package com.alibaba.android.ark;

public class AIMNewMessage {
    public AIMMessage msg;

    public AIMNewMessage(AIMMessage msg) {
        this.msg = msg;
    }
}
