/*
 * Acts as the server-delete listener for a ConvCompleteCallback and also hands out a local-delete
 * listener. setDeleteLocalOnly must be set before the local result arrives. In local-only mode,
 * the local listener forwards success and failure to this proxy's own handlers. Otherwise a local
 * success is ignored and a local failure is only logged, leaving the report to the server result.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener;

/**
 * Reports a delete once: the server delete's result, or the local delete's when only local
 * messages were deleted.
 */
public class DeleteMessageCallbackProxy extends AIMConvServiceCompleteListener {
    public final ConvCompleteCallback callback;
    public boolean deleteLocalOnly;

    public DeleteMessageCallbackProxy(ConvCompleteCallback callback) {
        this.callback = callback;
    }

    public void setDeleteLocalOnly(boolean deleteLocalOnly) {
        this.deleteLocalOnly = deleteLocalOnly;
    }

    public AIMMsgDeleteLocalMsgListener getLocalDeleteListener() {
        return new AIMMsgDeleteLocalMsgListener() {
            @Override
            public void OnSuccess() {
                if (deleteLocalOnly) {
                    DeleteMessageCallbackProxy.this.OnSuccess();
                }
            }

            @Override
            public void OnFailure(AIMError error) {
                if (deleteLocalOnly) {
                    DeleteMessageCallbackProxy.this.OnFailure(error);
                } else {
                    Logger.e("DeleteMessageCallbackProxy", "local delete: " + error);
                }
            }
        };
    }

    @Override
    public void OnSuccess() {
        // A null callback is allowed, and the result is then dropped.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onError(new ConvServiceError(error));
        }
        // The failure is logged whether or not a callback is present.
        Logger.e("DeleteMessageCallbackProxy", error.toString());
    }
}
