/*
 * Subclasses supply the path, the query parameters, the headers, the body and the parser, and
 * execute makes one HTTP round trip per attempt through executeOnce. Failures reach the caller as
 * SctxException with a code: -1 for an IOException, the HTTP status for a reply other than 200,
 * and -2 for any error thrown by the parser. Only -1 is tried again. A subclass sets isPostRequest
 * in its constructor; otherwise a GET is sent and getEntityBytes is not called.
 */
package com.amap.sctx.request;

import android.content.Context;
import android.net.Uri;

import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.SctxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the route-sharing server: {@link SctxEndpoints#getShareApiBase()} + {@link #getUri()}
 * with {@link #buildParams()} as the query, the entity bytes as the body of a POST. A transport
 * failure or a reply that can't be parsed is thrown as SctxException.
 */
public abstract class RequestConstants<Q, R> {
    /** The caller's product name sent with route requests; none by default. */
    public static String CP_PRODUCT = "";

    protected final Context context;
    protected final Q request;
    protected boolean isPostRequest = false;
    protected boolean logEnabled = false;
    /** Marks requests made for an order; transport failures are tried again up to retryCount more times. */
    protected boolean isOrderRequest = false;
    /**
     * Extra attempts after the first, for code -1 only; 0 means a single attempt, and 2 allows up
     * to three.
     */
    protected int retryCount = 0;

    public RequestConstants(Context context, Q request) {
        this.context = context;
        this.request = request;
    }

    public RequestConstants(Context context) {
        this(context, null);
    }

    public byte[] getEntityBytes() {
        return new byte[0];
    }

    public Map<String, String> getRequestHead() {
        Map<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/x-www-form-urlencoded");
        return head;
    }

    public Map<String, String> buildParams() {
        return new HashMap<>();
    }

    public abstract String getUri();

    public abstract R parseResponse(String response) throws Throwable;

    public R execute() throws SctxException {
        // tried counts the failed attempts so far; with retryCount 2, the third -1 failure (tried
        // 2) is rethrown.
        for (int tried = 0; ; tried++) {
            try {
                return executeOnce();
            } catch (SctxException e) {
                // HTTP status errors and parse errors are rethrown at once; only a -1 failure with
                // attempts left loops again.
                if (e.getErrorCode() != -1 || tried >= retryCount) {
                    throw e;
                }
            }
        }
    }

    private R executeOnce() throws SctxException {
        // Uri.Builder URL-encodes each query parameter added from buildParams.
        Uri.Builder uri = Uri.parse(SctxEndpoints.getShareApiBase() + getUri()).buildUpon();
        for (Map.Entry<String, String> param : buildParams().entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        String text;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            // Both timeouts are 10 s. An expired timeout is an IOException, so it becomes code -1
            // and can be retried.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> head : getRequestHead().entrySet()) {
                connection.setRequestProperty(head.getKey(), head.getValue());
            }
            if (isPostRequest) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The body has to be written before getResponseCode, which sends the request and
                // waits for the reply.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(getEntityBytes());
                }
            }
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, fails with that status as the
            // error code and is not retried.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new SctxException(code, "http " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                // The reply is always decoded as UTF-8, whatever charset its headers name.
                text = out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            throw new SctxException(-1, "网络错误 - " + e);
        } finally {
            // Runs on every path, including the SctxException thrown for a status other than 200.
            if (connection != null) {
                connection.disconnect();
            }
        }
        try {
            // Parsing runs after the connection is closed; any Throwable from the parser, runtime
            // errors included, becomes code -2.
            return parseResponse(text);
        } catch (Throwable e) {
            throw new SctxException(-2, "协议解析错误 - " + e);
        }
    }
}
