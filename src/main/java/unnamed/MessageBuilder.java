/*
 * Copies a message item's content type and payload into the SDK's send message, then addresses it
 * to the conversation and, when given, to one receiver.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMUserId;

/**
 * Turns a message item into the SDK's outgoing message for a conversation (and its single-chat peer).
 */
public class MessageBuilder {
    public static AIMMsgSendMessage buildSendMessage(MessageItem item, AIMUserId receiver, String cid) {
        AIMMsgContent content = new AIMMsgContent();
        // contentType must be set beforehand, by setContentType; a null type fails here.
        content.contentType = item.contentType.getValue();
        // The first matching subclass decides the payload: text, custom data, or a media path for
        // image, audio and geo items. Any other item carries only its content type.
        if (item instanceof TextItem) {
            content.text = ((TextItem) item).getText();
        } else if (item instanceof CustomItem) {
            content.customData = ((CustomItem) item).getData();
        } else if (item instanceof ImageItem) {
            content.mediaPath = ((ImageItem) item).getLocalPath();
        } else if (item instanceof AudioItem) {
            content.mediaPath = ((AudioItem) item).getLocalPath();
        } else if (item instanceof GeoItem) {
            content.mediaPath = ((GeoItem) item).getLocalPath();
        }
        AIMMsgSendMessage message = new AIMMsgSendMessage();
        message.cid = cid;
        message.content = content;
        // With a null receiver no receiver is added and the message is addressed by cid alone.
        if (receiver != null) {
            message.receivers.add(receiver);
        }
        return message;
    }
}
