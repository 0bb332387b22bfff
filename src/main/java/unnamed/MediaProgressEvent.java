package unnamed;

import com.alibaba.android.ark.AIMMsgSendMediaProgress;

/**
 * Upload progress of a media message.
 */
public class MediaProgressEvent {
    public final String conversationId;

    public MediaProgressEvent(AIMMsgSendMediaProgress progress) {
        this.conversationId = progress.cid;
    }
}
