/*
 * Adapts recall listener callbacks to a ConvCompleteCallback: success is forwarded as onSuccess,
 * and a failure is wrapped in a ConvServiceError, passed to onError and logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMsgRecallMsgListener;

/* 消息撤回回调监听器代理类 */
public class RecallMsgListenerProxy extends AIMMsgRecallMsgListener {
    public ConvCompleteCallback listener;
    
    public RecallMsgListenerProxy(ConvCompleteCallback convCompleteCallback) {
        this.listener = convCompleteCallback;
    }
    
    @Override
    public void OnFailure(AIMError AIMErr) {
        if (listener != null) {
            ConvServiceError convServiceError =new ConvServiceError(AIMErr);
            listener.onError(convServiceError);
        }
        // The error is logged even when no callback was given.
        Logger.error("AIMRecallMsgListenerProxy", AIMErr.toString());
    }
    
    @Override
    public void OnSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
