// Stand-in for the IM SDK's (Ark/AIM) local-extension update of one message (by local id).
package com.alibaba.android.ark;

import java.util.HashMap;

public class AIMMsgLocalExtensionUpdateInfo {
    public String cid;
    public String localid;
    public HashMap<String, String> extension;

    public AIMMsgLocalExtensionUpdateInfo(String cid, String localid, HashMap<String, String> extension) {
        this.cid = cid;
        this.localid = localid;
        this.extension = extension;
    }
}
