/*
 * Holds four string fields for task, sequence, push timestamp and device, built through the nested
 * Builder and serialised to JSON by toJsonString. Builder setters chain, and build passes the
 * builder to the constructor. The constructor reads the values through Builder's static getters
 * and turns null or empty ones into the empty string.
 */
package unnamed;

import android.text.TextUtils;

public class TrackingMessage {

    public String taskId;
    public String seqId;
    public String pushTimestamp;
    public String deviceId;

    /**
     * Leaves every field null, unlike the builder path.
     */
    public TrackingMessage() {

    }

    public TrackingMessage(Builder builder) {
        // For example, a builder with only setTaskId("t1") yields taskId t1 and empty strings,
        // never null, for the other three fields.
        this.taskId = !TextUtils.isEmpty(Builder.getTaskId(builder)) ? Builder.getTaskId(builder) : "";
        this.seqId = !TextUtils.isEmpty(Builder.getSeqId(builder)) ? Builder.getSeqId(builder) : "";
        this.pushTimestamp = !TextUtils.isEmpty(Builder.getPushTimestamp(builder)) ? Builder.getPushTimestamp(builder) : "";
        this.deviceId = !TextUtils.isEmpty(Builder.getDeviceId(builder)) ? Builder.getDeviceId(builder) : "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSeqId() {
        return seqId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String toJsonString() {
        JsonBuilder jsonObj = new JsonBuilder();
        jsonObj.put("task_id", taskId);
        jsonObj.put("seq_id", seqId);
        jsonObj.put("push_timestamp", pushTimestamp);
        jsonObj.put("device_id", deviceId);
        return jsonObj.toString();
    }

    /**
     * Holds raw values without checks; nulls are only normalised when build runs the
     * TrackingMessage constructor.
     */
    public static class Builder {
        public String taskId;
        public String seqId;
        public String pushTimestamp;
        public String deviceId;

        public Builder() {
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setSeqId(String seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder setPushTimestamp(String pushTimestamp) {
            this.pushTimestamp = pushTimestamp;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public TrackingMessage build() {
            return new TrackingMessage(this);
        }

        /**
         * Static accessors the TrackingMessage constructor uses to read the builder's fields.
         */
        public static String getTaskId(Builder builder) {
            return builder.taskId;
        }

        public static String getSeqId(Builder builder) {
            return builder.seqId;
        }

        public static String getPushTimestamp(Builder builder) {
            return builder.pushTimestamp;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }
    }

    public String getTaskId() {
        return taskId;
    }
}
