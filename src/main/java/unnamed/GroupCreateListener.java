/*
 * Adapts the group-conversation creation callback to a ResultCallback: a failure becomes a
 * ConvServiceError built from the error's code and developer message, and a success wraps the
 * returned conversation in an ImConversation.
 */
package unnamed;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupCreateGroupConvListener;

public class GroupCreateListener extends AIMGroupCreateGroupConvListener {

    public ResultCallback callback;

    public GroupCreateListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnFailure(AIMError aimError) {
        callback.onError(new ConvServiceError(aimError.code, aimError.developerMessage));
    }

    @Override
    public void OnSuccess(AIMConversation aimConversation) {
        callback.onSuccess(new ImConversation(aimConversation));
    }
}
