// Stand-in for the IM SDK's (Ark/AIM) listener of a group member listing.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMGroupListMembersListener {
    public abstract void OnSuccess(ArrayList<AIMGroupMember> members);

    public abstract void OnFailure(AIMError error);
}
