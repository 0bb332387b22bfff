package unnamed;

import android.util.Base64;

import com.alibaba.android.ark.AIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One IM message for pages: ids, sender, time, content, the conversation's biz type and, once
 * recalled, who recalled it.
 */
public class PointItem2 {
    public final String messageId;
    public final String mid;
    public final String conversationId;
    public final String senderUid;
    public final long createTs;
    public final int contentType;
    public final String text;
    public final String mediaPath;
    public final byte[] customData;
    public final RecallFeatureInfo recallFeature;
    public String bizType;

    public PointItem2(AIMMessage message) {
        this.messageId = message.localid;
        this.mid = message.mid;
        this.conversationId = message.cid;
        this.senderUid = message.sender == null ? null : message.sender.uid;
        this.createTs = message.createdAt;
        this.contentType = message.content == null ? 0 : message.content.contentType;
        this.text = message.content == null ? null : message.content.text;
        this.mediaPath = message.content == null ? null : message.content.mediaPath;
        this.customData = message.content == null ? null : message.content.customData;
        this.recallFeature = message.recallFeature == null ? null : new RecallFeatureInfo(message.recallFeature);
    }

    public String getMid() {
        return mid;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("messageId", messageId);
            json.put("mid", mid);
            json.put("conversationId", conversationId);
            json.put("senderUid", senderUid);
            json.put("createTs", createTs);
            json.put("contentType", contentType);
            json.put("text", text);
            json.put("localPath", mediaPath);
            json.put("data", customData == null ? null : Base64.encodeToString(customData, Base64.NO_WRAP));
            json.put("bizType", bizType);
            json.put("isRecall", recallFeature != null);
            if (recallFeature != null) {
                json.put("recallFeature", recallFeature.toJson());
            }
        } catch (JSONException e) {
            Logger.e("IMMessage", e.getMessage());
        }
        return json;
    }
}
