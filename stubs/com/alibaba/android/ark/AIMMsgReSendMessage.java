// Stand-in for the IM SDK's (Ark/AIM) resend request: a message of this device by its local id.
package com.alibaba.android.ark;

import java.util.HashMap;

public class AIMMsgReSendMessage {
    public String cid;
    public String localid;
    public HashMap<String, String> callbackCtx;

    public AIMMsgReSendMessage(String cid, String localid, HashMap<String, String> callbackCtx) {
        this.cid = cid;
        this.localid = localid;
        this.callbackCtx = callbackCtx;
    }
}
