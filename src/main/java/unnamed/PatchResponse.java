package unnamed;

/**
 * The answer to a request: HTTP status, body text and length.
 */
public class PatchResponse {
    public final int statusCode;
    public final String body;
    public final long contentLength;

    public PatchResponse(int statusCode, String body, long contentLength) {
        this.statusCode = statusCode;
        this.body = body;
        this.contentLength = contentLength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public long getContentLength() {
        return contentLength;
    }
}
