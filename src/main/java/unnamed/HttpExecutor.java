/*
 * Runs an OkHttp call on the calling thread and rewraps its result as the program's own Response,
 * copying the headers and leaving the body unread so that callers stream it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Runs a Request synchronously; the Response's body reads the server's bytes as they come.
 */
public class HttpExecutor {
    public final OkHttpClient client = new OkHttpClient();

    public Response execute(Request request) throws IOException {
        okhttp3.Response raw = client.newCall(request.raw).execute();
        // Headers are flattened into one list as name, value, name, value, in the order OkHttp
        // gives them, so repeated names stay as separate pairs.
        Headers2.HeadersBuilder headers = new Headers2.HeadersBuilder();
        for (int i = 0; i < raw.headers().size(); i++) {
            headers.namesAndValues.add(raw.headers().name(i));
            headers.namesAndValues.add(raw.headers().value(i));
        }
        InputStream in = raw.body().byteStream();
        // Closing this source closes the whole OkHttp response, so whoever reads the body must
        // close it to free the connection.
        DataSource source = new DataSource() {
            @Override
            public InputStream inputStream() {
                return in;
            }

            @Override
            public void close() throws IOException {
                raw.close();
            }
        };
        return new Response.Builder().setRequest(request).setCode(raw.code()).setMessage(raw.message())
                .setHeaders(headers.build()).setBody(new SourceHolder() {
                    @Override
                    public DataSource getSource() {
                        return source;
                    }
                }).build();
    }
}
