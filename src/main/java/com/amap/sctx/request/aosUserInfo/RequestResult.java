package com.amap.sctx.request.aosUserInfo;

import com.amap.sctx.request.CloudResponse;

/**
 * The order user-info reply: the passenger's device id (adiu).
 */
public class RequestResult extends CloudResponse {
    public String adiu;
}
