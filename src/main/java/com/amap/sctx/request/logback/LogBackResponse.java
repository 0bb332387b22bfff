package com.amap.sctx.request.logback;

/**
 * The server's code (10000 is success), its message, and the whole reply as a ResponseBody.
 */
public class LogBackResponse {
    public int code;
    public Object data;
    String message;

    public String getMessage() {
        return message;
    }
}
