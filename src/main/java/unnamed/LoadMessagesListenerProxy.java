/*
 * Receives a page of earlier messages from the IM SDK and writes each message's local id and mid
 * into the shared map. It then converts the messages to PointItem2 and passes them on in the order
 * received, together with the SDK's isLocal flag.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Hands a history page to the callback as PointItem2s, recording each message's local id and mid
 * in the conversation's map first.
 */
public class LoadMessagesListenerProxy extends AIMMsgListPreviousMsgsListener {
    /**
     * The caller supplies this map, and each message that has both a local id and a mid adds an
     * entry. A message missing either id is still passed to the callback.
     */
    public final Map<String, String> midMap;
    public final LoadMessagesCallback callback;
    /**
     * This is used only to label failure logs, and it stays 0 unless setCreateTs is called.
     */
    public long createTs;

    public LoadMessagesListenerProxy(Map<String, String> midMap, LoadMessagesCallback callback) {
        this.midMap = midMap;
        this.callback = callback;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    @Override
    public void OnSuccess(ArrayList<AIMMessage> messages, boolean isLocal) {
        ArrayList<PointItem2> items = new ArrayList<>();
        for (AIMMessage message : messages) {
            if (message.localid != null && message.mid != null) {
                midMap.put(message.localid, message.mid);
            }
            items.add(new PointItem2(message));
        }
        if (callback != null) {
            callback.onMessages(items, isLocal);
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        if (callback != null) {
            callback.onError(new ConvServiceError(error));
        }
        // The error is logged even when no callback is set.
        Logger.e("LoadMessagesListenerProxy", "createTs " + createTs + ": " + error);
    }
}
