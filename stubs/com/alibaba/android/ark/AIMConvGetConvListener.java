// Stand-in for the IM SDK's (Ark/AIM) listener of a conversation lookup.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMConvGetConvListener {
    void OnSuccess(ArrayList<AIMConversation> conversations);

    void OnFailure(AIMError error);
}
