/*
 * Robolectric tests for the main screen. Each test starts from a FragmentActivity registered as
 * the global activity, with an AlertContainer and an ActivityContainer built over fresh
 * FrameLayouts, and with the main looper drained so the root page is in place. Scheme intents go
 * through SchemeRouter2 and are checked through ConversationManager's top page. Alerts are read
 * back as children of the AlertContainer's layout. The hot patch test drives TinkerUpdater against
 * a LocalServer and polls PatchPreferences. The tests share static state (the global activity,
 * service locator stores, preferences), so the order of steps within each test matters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;
import com.valdevia.widget.ui.AlertView;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Scheme routing (web links to the H5 page), the screenshot alert, the hot patch and the unsupported-link alert. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPartsTest {
    private Activity activity;
    /**
     * Holds the alert views; tests read its layout's children to see which alerts are up and in
     * what order.
     */
    private AlertContainer alerts;

    @Before
    public void mainScreenStack() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AMapAppGlobal.setActivity(activity);
        alerts = new AlertContainer(new FrameLayout(activity));
        // The container is not kept: building it with RootPage is what sets up the page stack that
        // the tests read through ConversationManager.
        new ActivityContainer(activity, new FrameLayout(activity), RootPage.class, alerts);
        // Runs the main-looper tasks posted during setup, so the root page is shown before a test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a VIEW intent for the URI, then drains the main looper so any posted page push has run
     * and the top page can be read right away.
     */
    private void route(String uri) {
        new SchemeRouter2(activity).route(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schemeOpensScriptPageAndUnknownFallsBackToNotice() {
        // The path and channel query parameters are taken from the URI: the page loads that script
        // path, and the channel is recorded app-wide.
        route("kuailaichedriver://ajx?path=path://orders.page.js&channel=push");
        Ajx3Page page = (Ajx3Page) ConversationManager.getTopPage();
        assertEquals("path://orders.page.js", page.getAjxView().getAjxContext().getJsPath());
        assertEquals("push", AppInfo2.getChannel());

        // An unknown scheme leaves the script page on top and only shows a toast, whose text is
        // the string resource with XXXX replaced by the default theme config.
        route("otherapp://somewhere");
        assertTrue(ConversationManager.getTopPage() instanceof Ajx3Page);
        assertEquals(activity.getString(com.autonavi.minimap.common.R.string.intent_not_support_and_update)
                .replace("XXXX", ThemeConfig.getDefaultConfig()), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.valdevia.toast.core.R.id.text_toast)).getText().toString());
    }

    @Test
    public void webLinksOpenTheH5Page() {
        route("kuailaichedriver://webview?url=https%3A%2F%2Fm.example.com%2Fa.html");
        WebViewPage page = (WebViewPage) ConversationManager.getTopPage();
        assertEquals("https://m.example.com/a.html", shadowOf(page.webView.getCurrentWebView()).getLastLoadedUrl());
        // A plain https link also ends on a web view page, which loads the link unchanged.
        route("https://m.example.com/b.html");
        page = (WebViewPage) ConversationManager.getTopPage();
        assertEquals("https://m.example.com/b.html", shadowOf(page.webView.getCurrentWebView()).getLastLoadedUrl());
    }

    @Test
    public void unsupportedLinkOffersUpdateAndOpensIt() {
        // The handler reads the update URL and the offered version from this shared-preferences
        // store.
        PrefsEditor prefs = ServiceLocator.get(KeyValueStore.class).get("SharedPreferences");
        prefs.putString("updateUrl", "https://127.0.0.1/update");
        prefs.putString("updateAmapAppVersion", "ANDH9.0.0");
        // With an offered version above the running one, handle returns true and adds an alert.
        assertTrue(new UnsupportedIntentHandler(activity).handle(new Intent()));

        AlertView alert = (AlertView) alerts.layout.getChildAt(0);
        assertEquals("升级提示", ((TextView) alert.findViewById(android.R.id.title)).getText().toString());
        // Cancelling leaves the alert up (still one child). The positive button removes it and
        // starts an activity whose data is the stored update URL.
        alert.cancel(null);
        assertEquals(1, alerts.layout.getChildCount());
        alert.findViewById(android.R.id.button1).performClick();
        assertEquals(0, alerts.layout.getChildCount());
        assertEquals(Uri.parse("https://127.0.0.1/update"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void updateIsOfferedForVersionNewerByNumber() {
        PrefsEditor prefs = ServiceLocator.get(KeyValueStore.class).get("SharedPreferences");
        prefs.putString("updateUrl", "https://127.0.0.1/update");
        prefs.putString("updateAmapAppVersion", "ANDH2.10.0"); // newer than the running ANDH2.5.17
        // Each handle call adds its own alert, so two children mean both versions counted as
        // newer. For 2.10.0 this follows from comparing numbers (10 > 5), although the string
        // "2.10.0" sorts before "2.5.17". ANDH10.0.0 is newer likewise because 10 > 2.
        new UnsupportedIntentHandler(activity).handle(new Intent());
        prefs.putString("updateAmapAppVersion", "ANDH10.0.0");
        new UnsupportedIntentHandler(activity).handle(new Intent());
        assertEquals(2, alerts.layout.getChildCount());
    }

    @Test
    public void screenshotAlertShowsOnTopPageAndClosesOnOk() {
        // The alert lands in the alert container, where the test reads it as the first child.
        DialogUtils.showDialog("截屏提示", "msg", "知道了");
        AlertView alert = (AlertView) alerts.layout.getChildAt(0);
        assertEquals("msg", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The single button dismisses the alert, leaving no children.
        alert.findViewById(android.R.id.button1).performClick();
        assertEquals(0, alerts.layout.getChildCount());
    }

    @Test
    public void oneScreenshotIsReportedOnceThoughTheGalleryNotifiesTwice() {
        // Inserts one image row into the media store with a screenshot file name and a Screenshots
        // relative path.
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        shot.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots");
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        List<String> shots = new ArrayList<>();
        ScreenshotMonitor monitor = new ScreenshotMonitor(activity.getApplication(), new ScreenshotConfig());
        monitor.setListener(shots::add);
        // The observer is told twice about the same URI. The monitor must report the image only
        // once, so the listener holds one entry.
        monitor.observer.onChange(false, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        monitor.observer.onChange(false, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(1, shots.size());
    }

    @Test
    public void hotPatchIsCheckedDownloadedAndInstalled() throws Exception {
        Context app = AMapAppGlobal.getApplication();
        app.getSharedPreferences("remote_package_config", Context.MODE_PRIVATE).edit().putInt("type", 1).commit();
        android.os.Environment.getDataDirectory().mkdirs(); // the device data partition, for the free-space check
        LocalServer server = new LocalServer().start();
        try {
            byte[] patch = "patch-bytes".getBytes();
            // The patch is published for the running base version, as patch version 3.
            server.publishPatch(String.valueOf(AppInfo.INSTANCE.get().baseVersion), 3, patch);
            TinkerUpdater.getInstance((FragmentActivity) activity).checkUpdate();
            File installed = new File(app.getFilesDir(), "patch/patch.apk");
            // Polls up to 1500 × 20 ms, about 30 s, draining the main looper each round, until
            // version 3 is current and the installing flag is false. The flag is read with a
            // default of true, so a flag not yet written counts as still installing.
            for (int i = 0; i < 1500 && !("3".equals(PatchPreferences.getCurrentVersion())
                    && !PatchPreferences.getPreferences().getBoolean("SP_TINKER_UPDATE_INSTALLING", true)); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("3", PatchPreferences.getCurrentVersion());
            assertEquals("patch-bytes", new String(java.nio.file.Files.readAllBytes(installed.toPath())));
            assertFalse(PatchPreferences.getPreferences().getBoolean("SP_TINKER_UPDATE_INSTALLING", true));
            // The first request reports current version 0, as no patch was installed before.
            assertTrue(server.received.get(0).contains("\"current\":\"0\""));
            // Checked within the hour: no second request.
            TinkerUpdater.getInstance((FragmentActivity) activity).checkUpdate();
            // The count stays at the two requests from the first round, and no downloader is
            // created.
            assertEquals(2, server.received.size());
            assertNull(TinkerUpdater.getInstance((FragmentActivity) activity).downloader);
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop();
        }
    }
}
