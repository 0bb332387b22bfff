package unnamed;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/**
 * Handles one incoming push data message using the supplied callback service.
 */
public interface DataMessageHandler {

    /**
     * 处理消息
     *
     * @param context  上下文
     * @param message  mode msg
     * @param callBack IDataMessageCallBackService
     */
    void handleMessage(Context context, BaseMode message, IDataMessageCallBackService callBack);
}
