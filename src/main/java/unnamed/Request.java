package unnamed;

/**
 * An HTTP request, built by Request.Builder and run by HttpExecutor (OkHttp does the transfer).
 */
public class Request {
    public final okhttp3.Request raw;

    public Request(okhttp3.Request raw) {
        this.raw = raw;
    }

    public String url() {
        return raw.url().toString();
    }

    public static class Builder {
        public final okhttp3.Request.Builder raw = new okhttp3.Request.Builder();

        public void url(String url) {
            raw.url(url);
        }

        /** Sets the header, replacing any value it had. */
        public void header(String name, String value) {
            raw.header(name, value);
        }

        /** Replaces all headers with the given set. */
        public void headers(Headers2 headers) {
            raw.headers(okhttp3.Headers.of(headers.namesAndValues.toArray(new String[0])));
        }

        public void get() {
            raw.get();
        }

        public void post(okhttp3.RequestBody body) {
            raw.post(body);
        }

        public void put(okhttp3.RequestBody body) {
            raw.put(body);
        }

        public void patch(okhttp3.RequestBody body) {
            raw.patch(body);
        }

        public void delete() {
            raw.delete();
        }

        public void head(okhttp3.RequestBody body) {
            raw.head();
        }

        public Request build() {
            return new Request(raw.build());
        }
    }
}
