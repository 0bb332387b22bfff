/*
 * Loads an AjxView on the home page, then dispatches a view intent whose URI carries
 * _for_ajx_scheme=1. The page receives nothing until the script side posts
 * _js_ready_to_route_scheme, and a second ready message delivers nothing more.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.AjxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A script-bound scheme waits until the script side reports ready, then reaches the page once. */
@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    @Test
    public void schemeHeldUntilScriptReady() {
        AjxView page = new AjxView(RuntimeEnvironment.getApplication());
        page.load(AjxPaths.HOME_PAGE_URL, null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yydriver://open?page=order&_for_ajx_scheme=1"));

        SchemeRouter.getInstance().dispatch(intent);
        assertTrue(page.getReceivedMessages().isEmpty());

        Ajx.getInstance().postMessageFromJs("_js_ready_to_route_scheme", null);
        Ajx.getInstance().postMessageFromJs("_js_ready_to_route_scheme", null);
        assertEquals(1, page.getReceivedMessages().size());
        // The delivered URI drops _for_ajx_scheme=1, gains YYAppSA=1 and is prefixed with
        // _on_app_scheme:.
        assertEquals("_on_app_scheme:yydriver://open?page=order&YYAppSA=1", page.getReceivedMessages().get(0));
    }
}
