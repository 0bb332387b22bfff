package unnamed;

import okhttp3.RequestBody;

/**
 * What RequestHelper sends: url, method code, body or upload source, headers, target file, client.
 */
public class RequestParams {
    public String url;
    public int method;
    public RequestBody body;
    public UploadSource uploadSource;
    public ProgressListener progressListener;
    public EmptyCallback callback;
    public HttpExecutor client = new HttpExecutor();
    public String userAgent;
    public Headers2 headers;
    public String fileDir;
    public String fileName;

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public RequestBody getBody() {
        return body;
    }

    public UploadSource getUploadSource() {
        return uploadSource;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setCallback(EmptyCallback callback) {
        this.callback = callback;
    }

    public HttpExecutor getClient() {
        return client;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Headers2 getHeaders() {
        return headers;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }
}
