// Stand-in for the IM SDK's (Ark/AIM) conversation listener: this user's conversations added, removed, changed.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMConvListener {
    void OnAddedConversations(ArrayList<AIMConversation> conversations);

    void OnRemovedConversations(ArrayList<String> cids);

    void OnConvDraftChanged(ArrayList<AIMConversation> conversations);

    void OnConvLastMessageChanged(ArrayList<AIMConversation> conversations);

    void OnConvUnreadCountChanged(ArrayList<AIMConversation> conversations);

    /** Group title, icon or members changed. */
    void OnConvRefreshed(ArrayList<AIMConversation> conversations);
}
