// Stand-in for the IM SDK's (Ark/AIM) conversation as one user holds it. Group members (userids) are one
// list shared by all members' copies; draft, red point (unread count) and last message are the user's own.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

public class AIMConversation implements Cloneable {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_GROUP = 2;

    public String cid;
    public int type;
    public String bizType;
    public ArrayList<AIMUserId> userids = new ArrayList<>();
    public String draft = "";
    public int redPoint;
    public long createdAt;
    public long modifyTime;
    public long topRank;
    public boolean muteNotification;
    public AIMConvStatus status = AIMConvStatus.CONV_STATUS_NORMAL;
    public AIMMessage lastMsg;
    public long joinTime;
    public AIMUserId ownerUid;
    public String title;
    public String icon;
    public int memberCount;
    public int memberLimit;
    public boolean silenceAll;
    public int silencedStatus;
    public long silencedEndtime;
    public ArrayList<AIMUserId> admins = new ArrayList<>();
    public HashMap<String, String> extension = new HashMap<>();

    public String getBizType() {
        return bizType;
    }

    AIMConversation copy() {
        try {
            return (AIMConversation) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
