/*
 * Runs RequestHelper's synchronous calls against a JDK HttpServer on a free localhost port. The
 * single handler records each request's method, User-Agent and body into seen, in arrival order,
 * and answers "got" followed by the body length. The /short path announces 100 bytes but sends
 * fewer and closes. Each test points RequestParams at the server, sends them through send,
 * sendByMethod or sendToFile, and compares seen and the responses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

/** Synchronous send, download and upload through RequestHelper over a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; params reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            // A request without User-Agent gives getFirst null, which the concatenation records as
            // the text null.
            seen.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("User-Agent") + " "
                    + new String(in, StandardCharsets.UTF_8));
            byte[] out = ("got " + in.length).getBytes(StandardCharsets.UTF_8);
            if (ex.getRequestURI().getPath().equals("/short")) {
                // The announced length exceeds the bytes written, so the client sees the body end
                // early; the cut-download test depends on this.
                ex.sendResponseHeaders(200, 100); // promises more than it sends
                ex.getResponseBody().write(out);
                ex.getResponseBody().flush();
                ex.close();
                return;
            }
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // defaultUserAgent is static and shared by every test, so it is cleared before each one to
        // keep a value set in an earlier test from leaking.
        RequestHelper.defaultUserAgent = null;
    }

    @After
    public void stop() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    RequestParams params(String path) {
        RequestParams p = new RequestParams();
        p.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return p;
    }

    @Test
    public void uploadsWithProgressSendsByMethodAndDownloadsToFile() throws Exception {
        // The upload is 20000 bytes; only the last progress value, the full length, is checked.
        byte[] data = new byte[20000];
        Arrays.fill(data, (byte) 'x');
        RequestParams up = params("/up");
        up.uploadSource = new UploadSource() {
            public long length() { return data.length; }
            public InputStream open() { return new ByteArrayInputStream(data); }
        };
        List<Long> progress = new ArrayList<>();
        up.progressListener = (written, total) -> progress.add(written);
        RequestHelper.defaultUserAgent = "driver/1";
        Response response = RequestHelper.send(up);
        assertEquals(200, response.getCode());
        assertEquals("got 20000", new String(response.getBody().getInputStream().readAllBytes()));
        assertEquals(Long.valueOf(20000), progress.get(progress.size() - 1));
        assertEquals("driver/1", up.getUserAgent()); // the default is written back into params

        RequestParams put = params("/put");
        // Method 2 goes out as PUT, as the second entry of seen shows.
        put.method = 2;
        put.body = RequestBody.create("seat=2".getBytes());
        // The response body is closed so its connection is released before the next request.
        RequestHelper.sendByMethod(put).getBody().close();

        RequestParams down = params("/file");
        down.fileDir = tmp.getRoot().getPath();
        down.fileName = "a.txt";
        // sendToFile sends a GET with no body, so the server's reply "got 0" is what lands in
        // a.txt.
        RequestHelper.sendToFile(down);
        assertEquals("got 0", new String(Files.readAllBytes(new File(tmp.getRoot(), "a.txt").toPath())));
        // The three requests appear in send order, each carrying the default agent set above.
        assertEquals(Arrays.asList("POST driver/1 " + new String(data), "PUT driver/1 seat=2", "GET driver/1 "), seen);
    }

    @Test
    public void headerSetUserAgentWinsAndCutDownloadIsRemoved() throws Exception {
        RequestParams p = params("/h");
        p.userAgent = "params-agent";
        // A User-Agent in headers wins over params.userAgent; the second request, without one,
        // falls back to params.userAgent.
        p.headers = new Headers2(Arrays.asList("User-Agent", "set-agent"));
        RequestHelper.sendByMethod(p).getBody().close();
        RequestParams q = params("/h");
        q.userAgent = "params-agent";
        q.headers = new Headers2(Arrays.asList("X-Order", "7"));
        RequestHelper.sendByMethod(q).getBody().close();
        assertEquals(Arrays.asList("GET set-agent ", "GET params-agent "), seen);

        RequestParams cut = params("/short");
        cut.fileDir = tmp.getRoot().getPath();
        cut.fileName = "cut.bin";
        try {
            // The short download throws RequestException and must leave no partial cut.bin behind.
            RequestHelper.sendToFile(cut);
            fail();
        } catch (RequestException e) {
            assertFalse(new File(tmp.getRoot(), "cut.bin").exists());
        }
        try {
            RequestParams gone = params("/");
            // The server is stopped before sending, so the connection fails and the
            // RequestException carries an IOException as its cause.
            server.stop(0);
            RequestHelper.sendByMethod(gone); // nothing listens any more
            fail();
        } catch (RequestException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void headWithABodyIsSentAsHead() throws Exception {
        RequestParams head = params("/head");
        // Method 5 goes out as HEAD even though a body is set, and the server records HEAD.
        head.method = 5;
        head.body = RequestBody.create("seat=2".getBytes());
        assertEquals(200, RequestHelper.sendByMethod(head).getCode());
        assertTrue(seen.get(0).startsWith("HEAD "));
    }
}
