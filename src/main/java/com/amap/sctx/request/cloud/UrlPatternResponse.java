package com.amap.sctx.request.cloud;

/**
 * The cloud-control data: the navi proxy's URL pattern (host and white list).
 */
public class UrlPatternResponse {
    private UrlPatternBean urlPattern;

    public UrlPatternBean getUrlPattern() {
        return urlPattern;
    }

    public void setUrlPattern(UrlPatternBean urlPattern) {
        this.urlPattern = urlPattern;
    }
}
