// Stand-in for the AMap map SDK's exception hook: what the SDK reports its failures to.
package com.amap.api.maps;

public interface ExceptionLogger {
    void onDownloaderException(int errorCode, int responseCode);

    void onException(Throwable throwable);
}
