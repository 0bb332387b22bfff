// Stand-in for the AMap navi engine's network proxy hook: the engine asks it for the host and the
// extra parameters of each route request by path, and hands it the response.
package com.amap.api.navi;

import java.util.Map;

public interface AMapNaviNetWorkProxy {
    Map<String, String> getExtRequestParamByPath(String path, String payload);

    String getHostByPath(String path, String payload);

    void onRequestResultProxyCallBack(String path);

    void onResponseExtParam(String path, String response, String payload);
}
