/*
 * An intent in the app's link scheme must resolve to SplashActivity. Splash then starts the next
 * activity with the same data and the VIEW action. NewMapActivity is built from that forwarded
 * intent, and the home page's AjxView is taken from the top page. Only after the JS side posts its
 * ready-to-route message does the link reach that view. The delivered link has _for_ajx_scheme=1
 * replaced by YYAppSA=1.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.AjxView;
import com.valdevia.ajx3.Ajx3Page;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConversationManager;

/** A link in the app's scheme starts the app and reaches the home page, which was ready before it came. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkThatStartsTheAppReachesTheReadyHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent and location permission are set before any activity is built.
        SplashActivity.config().putValue("isAgreePrivacy", Boolean.TRUE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kuailaichedriver://open?page=order&_for_ajx_scheme=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolution goes through the manifest's intent filters, with the BROWSABLE category added
        // as a browser would.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // Splash is expected to have started another activity and to have kept the link's data and
        // VIEW action on it.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(link.getData(), main.getData());
        assertEquals(Intent.ACTION_VIEW, main.getAction());
        Robolectric.buildActivity(NewMapActivity.class, main).setup();
        AjxView home = ((Ajx3Page) ConversationManager.getTopPage()).getAjxView();
        // The scheme message is sent to the page only after this ready message. The 200 ms idle
        // lets the queued delivery run.
        Ajx.getInstance().postMessageFromJs("_js_ready_to_route_scheme", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(home.getReceivedMessages().contains("_on_app_scheme:kuailaichedriver://open?page=order&YYAppSA=1"));
    }
}
