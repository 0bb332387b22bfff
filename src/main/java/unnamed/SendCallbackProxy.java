/*
 * Adapts the IM SDK's send listener to the app's SendCallback. A sent message is wrapped in a
 * PointItem2, and an SDK error is wrapped in a ConvServiceError. A failure is logged whether or
 * not a callback was given.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgSendMsgListener;

/**
 * Forwards the result of a send or resend; a null callback drops it.
 */
public class SendCallbackProxy extends AIMMsgSendMsgListener {
    public final SendCallback callback;

    public SendCallbackProxy(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSuccess(AIMMessage message) {
        if (callback != null) {
            callback.onSuccess(new PointItem2(message));
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onError(new ConvServiceError(error));
        }
        Logger.e("SendCallbackProxy", error.toString());
    }
}
