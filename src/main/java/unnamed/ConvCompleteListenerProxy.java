/*
 * Adapts the conversation service's completion listener to a ConvCompleteCallback. A failure is
 * wrapped in a ConvServiceError and forwarded, and a success is forwarded as is. With no callback
 * set, both are dropped, though failures are still logged.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMError;

public class ConvCompleteListenerProxy extends AIMConvServiceCompleteListener {

    public ConvCompleteCallback callback;
    public String errorPrefix;

    public ConvCompleteListenerProxy(ConvCompleteCallback callback){
        this.callback = callback;
    }

    @Override
    public void OnFailure(AIMError aimError) {
        ConvServiceError convServiceError = null;
        if (this.callback != null) {
            convServiceError = new ConvServiceError(aimError);
            this.callback.onError(convServiceError);
        }
        // Runs on every failure, even when no callback is set. A null prefix is written as an
        // empty string rather than the text "null".
        Logger.log("AIMConvCompleteListenerProxy", (errorPrefix == null ? "" : errorPrefix) + aimError.toString());
    }

    @Override
    public void OnSuccess() {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    public void setErrorPrefix(String prefix) {
        this.errorPrefix = prefix;
    }

}
