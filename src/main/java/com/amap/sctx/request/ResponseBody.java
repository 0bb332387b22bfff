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
}
