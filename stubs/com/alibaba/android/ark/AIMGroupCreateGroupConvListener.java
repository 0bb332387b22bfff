// Stand-in for the IM SDK's (Ark/AIM) listener of a group creation: the new group conversation.
package com.alibaba.android.ark;

public abstract class AIMGroupCreateGroupConvListener {
    public abstract void OnSuccess(AIMConversation conversation);

    public abstract void OnFailure(AIMError error);
}
