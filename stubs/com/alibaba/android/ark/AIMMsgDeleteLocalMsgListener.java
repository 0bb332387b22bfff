// Stand-in for the IM SDK's (Ark/AIM) listener of a local message delete.
package com.alibaba.android.ark;

public abstract class AIMMsgDeleteLocalMsgListener {
    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
