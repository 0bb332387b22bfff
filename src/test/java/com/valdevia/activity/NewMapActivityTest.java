/*
 * NewMapActivity is tested as the app starts it. setUp records privacy consent, and open() grants
 * location permissions, builds the activity and idles the main looper. The tests cover the
 * redirect without permissions and the main screen's map, home page, location, screenshot alert,
 * background toast and cleanup. They also cover route planning with several requests and pages
 * opened from background intents with an expiry.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.widget.ui.AlertView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AjxPaths;
import unnamed.AmapLocationManager;

import unnamed.ConversationManager;
import unnamed.LocationService;
import unnamed.RouteRequest;
import unnamed.ServiceLocator;

/** The main screen from the program's start (MapApplication, permissions, consent). */
@RunWith(RobolectricTestRunner.class)
public class NewMapActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SplashActivity.config().putValue("isAgreePrivacy", Boolean.TRUE);
    }

    private NewMapActivity open() {
        // Permissions must be granted before the build; the redirect test builds without them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutPermissionsTheUserIsSentToSplash() {
        // create() alone is enough: without permissions, the activity starts SplashActivity and
        // finishes at this stage.
        ActivityController<NewMapActivity> controller = Robolectric.buildActivity(NewMapActivity.class).create();
        assertEquals(SplashActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void mainScreenShowsMapAndHomePageThenCleansUp() {
        NewMapActivity activity = open();
        // The map view must sit inside the sctx view.
        assertTrue(activity.getSctxView().indexOfChild(activity.getMapHolder().getMapView()) >= 0);
        Ajx3Page home = (Ajx3Page) ConversationManager.getTopPage();
        assertEquals(AjxPaths.HOME_PAGE_URL, home.getAjxView().getAjxContext().getJsPath());
        // The screen coming on starts location; going off keeps it (the driver app locates in the
        // background).
        AmapLocationManager location = (AmapLocationManager) ServiceLocator.get(LocationService.class);
        // Location is stopped first, so that locating being true afterwards comes from the
        // screen-on broadcast.
        location.stopLocation();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(location.locating);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off leaves location running.
        assertTrue(location.locating);

        // A screenshot while the map shows alerts on the top page.
        activity.screenshotListener.onScreenshot("/sdcard/Pictures/Screenshots/s.png");
        // The screenshot alert is expected as the first child of the alert layout.
        android.widget.FrameLayout alerts = activity.findViewById(com.autonavi.minimap.common.R.id.alert_layout);
        AlertView alert = (AlertView) alerts.getChildAt(0);
        assertEquals(activity.getString(com.autonavi.minimap.common.R.string.screenshot_alert_title),
                ((TextView) alert.findViewById(android.R.id.title)).getText().toString());

        // The app going to the background tells the driver.
        activity.pageChangeListener.onBackground(NewMapActivity.class);
        // The toast is posted with a delay, so 600 ms of virtual time pass before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(((TextView) ShadowToast.getLatestToast().getView().findViewById(com.valdevia.toast.core.R.id.text_toast))
                .getText().toString().endsWith("已进入后台"));

        // Cleanup on exit.
        assertTrue(activity.cleanupOnExit());
        // cleanupOnExit returns true and resets the static page-ready flag.
        assertFalse(NewMapActivity.isPageReady);
    }

    @Test
    public void planRoutesDrawsOnlyTheNewestRequestsEndPoints() {
        NewMapActivity activity = open();
        RouteRequest first = route(1);
        activity.planRoutes(first, null, new ArrayList<>());
        // One request draws two markers, its start and its end.
        assertEquals(2, activity.getMapHolder().getMap().getMapScreenMarkers().size());
        RouteRequest second = route(2);
        activity.planRoutes(second, null, new ArrayList<>());
        // The older request's markers are removed and it leaves the pending list.
        assertEquals(2, activity.getMapHolder().getMap().getMapScreenMarkers().size());
        // A newer request (timestamp 2 over 1) cancels the older one. The older one's markers are
        // removed, so the count stays at 2 and one request remains pending.
        assertTrue(first.cancelled);
        assertEquals(1, activity.pendingRoutes.size());
    }

    @Test
    public void backgroundPageIntentOpensItsPageUnlessExpired() {
        NewMapActivity activity = open();
        long now = System.currentTimeMillis();
        // Here timeStamp is now − 5000 and validTime is 1000. The 5000 ms age exceeds 1000 ms, so
        // the page is not opened and home stays on top.
        activity.handleBackgroundIntent(new Intent().putExtra("intent_background_ajx_uri", "path://order/expired.page.js")
                .putExtra("intent_background_ajx_data", "{\"validTime\":1000,\"timeStamp\":" + (now - 5000) + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AjxPaths.HOME_PAGE_URL, ((Ajx3Page) ConversationManager.getTopPage()).getAjxView().getAjxContext().getJsPath());

        // Here timeStamp is now and validTime is 60000, which is still valid, so the detail page
        // becomes the top page.
        activity.handleBackgroundIntent(new Intent().putExtra("intent_background_ajx_uri", "path://order/detail.page.js")
                .putExtra("intent_background_ajx_data", "{\"validTime\":60000,\"timeStamp\":" + now + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("path://order/detail.page.js", ((Ajx3Page) ConversationManager.getTopPage()).getAjxView().getAjxContext().getJsPath());
    }

    /**
     * Only the timestamp differs between requests; the start and end points are the same in each.
     */
    private static RouteRequest route(long timestamp) {
        RouteRequest request = new RouteRequest();
        request.start = new LatLng(39.90, 116.40);
        request.end = new LatLng(39.95, 116.45);
        request.timestamp = timestamp;
        return request;
    }
}
