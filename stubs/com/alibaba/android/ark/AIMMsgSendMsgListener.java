// Stand-in for the IM SDK's (Ark/AIM) listener of a send or resend: the message as the server took it.
package com.alibaba.android.ark;

public abstract class AIMMsgSendMsgListener {
    public abstract void OnSuccess(AIMMessage message);

    public abstract void OnFailure(AIMError error);
}
