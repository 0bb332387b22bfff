/*
 * Holds the settings of one HTTP request: URL, a method code, header and parameter maps, a retry
 * count, a timeout and a retry interval, plus a cancel flag. The defaults are 3 retries, a 15000
 * ms timeout and a 250 retry interval. setUrl writes the URL into both url and hostConfig.url,
 * whereas assigning the field directly updates only one of them. toString shows method code 0 as
 * GET, 1 as POST and any other value as HEAD.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class HttpRequest2 {
    /**
     * Declared volatile, so a cancel made on one thread is seen by another thread that calls
     * isCanceled.
     */
    public volatile boolean canceled;
    public String ipRequestVerifyHost;
    public String url;
    public int method = 0;
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    public int maxRetries = 3;
    public int timeout = 15000;
    public int retryInterval = 250;
    public HostConfig hostConfig = new HostConfig();

    public void setMethod(int method) {
        this.method = method;
    }

    public void cancel() {
        this.canceled = true;
    }

    public void setMaxRetries(int retries) {
        this.maxRetries = retries;
    }

    /**
     * Merges the entries into the existing map, and an incoming value replaces any earlier value
     * under the same key. A null map throws NullPointerException.
     */
    public void addParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    public void setUrl(String url) {
        this.url = url;
        this.hostConfig.url = url;
    }

    public void setIpRequestVerifyHost(String ipRequestVerifyHost) {
        this.ipRequestVerifyHost = ipRequestVerifyHost;
    }

    public void setTimeout(int ms) {
        this.timeout = ms;
    }

    public void setRetryInterval(int interval) {
        this.retryInterval = interval;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(this.url);
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public int getRetryInterval() {
        return this.retryInterval;
    }

    public int getMethod() {
        return this.method;
    }

    public String getIpRequestVerifyHost() {
        return this.ipRequestVerifyHost;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("method:");
        String method = "GET";
        if (getMethod() != 0) {
            // For example, a method code of 2 or -1 prints as HEAD.
            method = getMethod() == 1 ? "POST" : "HEAD";
        }
        sb.append(method);
        sb.append(" url:");
        // A null or empty URL prints as an empty string.
        sb.append(!TextUtils.isEmpty(getUrl()) ? getUrl() : "");
        sb.append(" header:");
        sb.append(getHeaders() != null ? getHeaders().toString() : "");
        sb.append(" ipRequestVerifyHost:");
        sb.append(getIpRequestVerifyHost() != null ? getIpRequestVerifyHost() : "");
        sb.append("]");
        return sb.toString();
    }
}
