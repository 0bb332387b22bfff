// Stand-in for the IM SDK's (Ark/AIM) outgoing message.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public class AIMMsgSendMessage {
    public String cid;
    public ArrayList<AIMUserId> receivers = new ArrayList<>();
    public AIMMsgContent content;
    public HashMap<String, String> extension;
}
