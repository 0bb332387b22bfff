// Stand-in for the IM SDK's (Ark/AIM) message as one user holds it: local id, server id (mid), sender,
// time, content, extensions, read and recall marks.
package com.alibaba.android.ark;

import java.util.HashMap;

public class AIMMessage implements Cloneable {
    public String cid;
    public String localid;
    public String mid;
    public AIMUserId sender;
    public long createdAt;
    public AIMMsgContent content;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public boolean read;
    public AIMMsgRecallFeature recallFeature;

    public String getCid() {
        return cid;
    }

    AIMMessage copy() {
        try {
            return (AIMMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
