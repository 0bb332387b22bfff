// Stand-in for the IM SDK's (Ark/AIM) message listener: messages stored, added (sent or received), removed.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMMsgListener {
    void OnStoredMessages(ArrayList<AIMMessage> messages);

    void OnAddedMessages(ArrayList<AIMNewMessage> messages);

    void OnRemovedMessages(ArrayList<AIMMessage> messages);
}
