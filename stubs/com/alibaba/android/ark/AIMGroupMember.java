// Stand-in for the IM SDK's (Ark/AIM) group member: uid, nick and role.
package com.alibaba.android.ark;

public class AIMGroupMember {
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_NORMAL = 3;

    public AIMUserId uid;
    public String nick;
    public int role;

    public AIMGroupMember(AIMUserId uid, String nick, int role) {
        this.uid = uid;
        this.nick = nick;
        this.role = role;
    }
}
