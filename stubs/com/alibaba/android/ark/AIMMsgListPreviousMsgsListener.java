// Stand-in for the IM SDK's (Ark/AIM) listener of a history page, oldest first; isLocal: from this device's store.
package com.alibaba.android.ark;

import java.util.ArrayList;

public abstract class AIMMsgListPreviousMsgsListener {
    public abstract void OnSuccess(ArrayList<AIMMessage> messages, boolean isLocal);

    public abstract void OnFailure(AIMError error);
}
