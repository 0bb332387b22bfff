/*
 * Checks ImageLoader against a loopback HttpServer started before each test. The server serves a
 * freshly encoded 5x3 PNG at /a.png and counts the hits on that path. The first test loads the URL
 * into one view and waits for the drawable. It then loads the same URL into a second view and
 * expects the same Bitmap with only one request served, so the second load comes from the memory
 * cache. The second test asks for a path with no handler. It expects the error drawable, one error
 * listener call and no cache entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** ImageLoader loads a URL into an ImageView over OkHttp and keeps it in its memory cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    /**
     * Counts only hits on /a.png. A count of 1 after two loads shows that the second load never
     * went to the network.
     */
    private final AtomicInteger served = new AtomicInteger();
    private HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; url() reads the actual port back from the
        // server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/a.png", exchange -> {
            served.incrementAndGet();
            // The content length is declared as the PNG's size before the body is written.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Uri url(String path) {
        return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    /**
     * Tries at most 3000 times with a 10 ms sleep, idling the main looper so the loader's posted
     * result reaches the view. It does not fail on timeout; the assertions after it do.
     */
    private static void awaitDrawable(ImageView view) throws InterruptedException {
        for (int i = 0; i < 3000 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsUrlIntoViewThenServesItFromMemory() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(context);
        ImageView first = new ImageView(context);
        loader.processRequest(new ImageAction(loader, first, new NetworkRequest(url("/a.png"), false), 0, null));
        awaitDrawable(first);
        assertEquals(5, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        // Once the load has finished, no action is left registered for any target.
        assertTrue(loader.actionsByTarget.isEmpty());

        ImageView second = new ImageView(context);
        // No wait here: the cached bitmap must already be set on the view by the time
        // processRequest returns.
        loader.processRequest(new ImageAction(loader, second, new NetworkRequest(url("/a.png"), false), 0, null));
        assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, served.get());
    }

    @Test
    public void missingImageSetsErrorDrawableAndReportsFailure() throws Exception {
        // A private loader built from its own builder keeps this error listener out of the shared
        // instance.
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        List<Exception> failures = new ArrayList<>();
        builder.errorListener = (loader, uri, e) -> failures.add(e);
        ImageLoader loader = builder.build();
        ImageView view = new ImageView(context);
        loader.processRequest(new ImageAction(loader, view, new NetworkRequest(url("/missing.png"), false), android.R.drawable.ic_delete, null));
        awaitDrawable(view);
        assertNotNull(view.getDrawable());
        assertEquals(1, failures.size());
        // HttpServer answers a path with no context with 404, and the failure message starts with
        // that status.
        assertTrue(failures.get(0).getMessage().startsWith("HTTP 404"));
        // The cache key is the URL string, and a failed load stores nothing under it.
        assertNull(loader.getCache().get(url("/missing.png").toString()));
    }
}
