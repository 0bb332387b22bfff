package com.amap.sctx.request;

/**
 * A route-sharing server reply: its errcode (10000 is success), errmsg, errdetail and the parsed
 * data.
 */
public class CloudResponse {
    public int code;
    public String message;
    public String detail;
    public Object data;
}
