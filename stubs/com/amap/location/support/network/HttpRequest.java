// Stand-in for the location SDK's request description (com.amap.location.support.network).
package com.amap.location.support.network;

public class HttpRequest {
    public String url;
}
