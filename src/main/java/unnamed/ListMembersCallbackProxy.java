/*
 * Adapts the IM SDK's member-list listener to an ImStatusListener. Converted members go to
 * onConversationsUpdated, and failures go to onError wrapped as ConvServiceError.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListMembersListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

/**
 * Hands the whole member list to the listener's update callback.
 */
public class ListMembersCallbackProxy extends AIMGroupListMembersListener {
    public final ImStatusListener listener;

    public ListMembersCallbackProxy(ImStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnSuccess(ArrayList<AIMGroupMember> members) {
        // With no listener, success and failure are both ignored.
        if (listener != null) {
            listener.onConversationsUpdated(AimConverter.toMembers(members));
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (listener != null) {
            listener.onError(new ConvServiceError(error));
        }
    }
}
