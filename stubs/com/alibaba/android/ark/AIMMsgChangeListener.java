// Stand-in for the IM SDK's (Ark/AIM) message change listener.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMMsgChangeListener {
    void OnMsgExtensionChanged(ArrayList<AIMMessage> messages);

    void OnMsgStatusChanged(ArrayList<AIMMessage> messages);

    void OnMsgRecalled(ArrayList<AIMMessage> messages);

    void OnMsgUnreadCountChanged(ArrayList<AIMMessage> messages);

    void OnMsgUserExtensionChanged(ArrayList<AIMMessage> messages);

    void OnMsgReadStatusChanged(ArrayList<AIMMessage> messages);

    void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> messages);

    void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress progress);
}
