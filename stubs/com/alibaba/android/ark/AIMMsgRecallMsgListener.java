// Stand-in for the IM SDK's (Ark/AIM) listener of a message recall.
package com.alibaba.android.ark;

public abstract class AIMMsgRecallMsgListener {
    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
