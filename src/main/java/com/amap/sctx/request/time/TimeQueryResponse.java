package com.amap.sctx.request.time;

/**
 * The server's time reply, its body a ResponseBody.
 */
public class TimeQueryResponse {
    public Object body;
}
