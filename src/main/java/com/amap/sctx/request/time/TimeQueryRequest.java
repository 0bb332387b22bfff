/*
 * Sends a GET to "v1/time/query" through the base request. The reply text is wrapped unparsed in a
 * ResponseBody, so a malformed reply never fails here and the caller reads the time from it.
 */
package com.amap.sctx.request.time;

import android.content.Context;

import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.request.ResponseBody;

/**
 * Asks the route-sharing server for its time.
 */
public class TimeQueryRequest extends RequestConstants<Void, TimeQueryResponse> {
    public TimeQueryRequest(Context context) {
        super(context, null);
    }

    @Override
    public String getUri() {
        return "v1/time/query";
    }

    @Override
    public TimeQueryResponse parseResponse(String response) {
        TimeQueryResponse result = new TimeQueryResponse();
        result.body = new ResponseBody(response);
        return result;
    }
}
