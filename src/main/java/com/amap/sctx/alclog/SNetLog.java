package com.amap.sctx.alclog;

import com.sharetrip.log.SRLog;

/**
 * Requests to the route-sharing server and their answers, in the request log: the path, the order
 * and the answer's code (1 for success).
 */
public class SNetLog {
    public static void logRequest(String uri, String orderId, String extra) {
        SRLog.i("sctxNet", uri, "request", "orderId:" + orderId + (extra == null ? "" : "|" + extra));
    }

    public static void logResponse(String uri, String orderId, String extra, int code) {
        SRLog.i("sctxNet", uri, "response", "orderId:" + orderId + "|code:" + code + (extra == null ? "" : "|" + extra));
    }
}
