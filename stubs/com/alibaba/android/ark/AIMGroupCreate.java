// Stand-in for the IM SDK's (Ark/AIM) group creation request (the creator is the owner).
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMGroupCreate {
    public String bizType;
    public String title;
    public ArrayList<AIMGroupMember> members;

    public AIMGroupCreate(String bizType, String title, ArrayList<AIMGroupMember> members) {
        this.bizType = bizType;
        this.title = title;
        this.members = members;
    }
}
