/*
 * Adapts the IM SDK's member-list listener to ListLocalMembersCallback. A success passes the
 * members on after AimConverter turns them into Member objects, and a failure is wrapped as a
 * ConvServiceError.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListMembersListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

public class ListLocalMembersCallbackProxy extends AIMGroupListMembersListener {
    public final ListLocalMembersCallback callback;

    public ListLocalMembersCallbackProxy(ListLocalMembersCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSuccess(ArrayList<AIMGroupMember> members) {
        // A null callback is allowed, and both results are then dropped.
        if (callback != null) {
            callback.onSuccess(AimConverter.toMembers(members));
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onError(new ConvServiceError(error));
        }
    }
}
