/*
 * Adapts the conversation service's complete-listener to a ResultCallback. Success passes null as
 * the value, and failure wraps the AIMError in ConvServiceError. The error is logged even when
 * there is no callback.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMError;

/**
 * Forwards a group operation's result; a null callback drops it.
 */
public class GroupCallbackProxy extends AIMConvServiceCompleteListener {
    public final ResultCallback callback;

    public GroupCallbackProxy(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSuccess() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onError(new ConvServiceError(error));
        }
        Logger.e("GroupCallbackProxy", error.toString());
    }
}
