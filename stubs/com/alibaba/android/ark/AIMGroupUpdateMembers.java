// Stand-in for the IM SDK's (Ark/AIM) member add or remove request.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMGroupUpdateMembers {
    public String operatorNick;
    public String cid;
    public ArrayList<AIMGroupMember> members;

    public AIMGroupUpdateMembers(String operatorNick, String cid, ArrayList<AIMGroupMember> members) {
        this.operatorNick = operatorNick;
        this.cid = cid;
        this.members = members;
    }
}
