package com.amap.sctx.request.cloud;

import com.amap.sctx.request.CloudResponse;

/**
 * The cloud-control reply; its data is the UrlPatternResponse.
 */
public class CloudResult extends CloudResponse {
}
