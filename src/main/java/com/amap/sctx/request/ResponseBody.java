package com.amap.sctx.request;

/**
 * A server reply kept as its text.
 */
public class ResponseBody {
    private final String content;

    public ResponseBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** The reply's "data" member as text; null when the reply has none or isn't JSON. */
    public String getData() {
        try {
            return new org.json.JSONObject(content).optString("data", null);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
