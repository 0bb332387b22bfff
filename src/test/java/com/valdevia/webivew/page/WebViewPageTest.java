/*
 * Drives WebViewPage under Robolectric through an ActivityContainer whose alerts are added to a
 * plain FrameLayout, so dialogs can be found and clicked as child views. Each test opens the page
 * with an H5Config URL and drains the main looper until the page is on top. It then works the
 * WebView through its shadow: the chrome and view clients, the registered JavaScript interfaces,
 * and the last loaded URL or evaluated script. Safety settings are written to the key-value store
 * before a page is opened.
 */
package com.valdevia.webivew.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.photograph.H5LaunchCameraAndGalleryPage;
import com.valdevia.widget.ui.AlertView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ActionLogger;
import unnamed.ActivityContainer;
import unnamed.AlertContainer;
import unnamed.ConfigService;
import unnamed.ConversationManager;
import unnamed.H5Config;
import unnamed.JsInterface;
import unnamed.KeyValueStore;
import unnamed.KvInterface;
import unnamed.PageParams;
import unnamed.PreferenceName;
import unnamed.RootPage;
import unnamed.ServiceLocator;
import unnamed.WebViewBridge;

/** The H5 page (W3), its JS actions and storage (W4) and its file input (W6). */
@RunWith(RobolectricTestRunner.class)
public class WebViewPageTest {
    private Activity activity;
    /**
     * The AlertContainer adds its AlertViews to this layout, so a test reads a dialog back with
     * getChildAt.
     */
    private FrameLayout alerts;
    private ActivityContainer container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        alerts = new FrameLayout(activity);
        container = new ActivityContainer(activity, new FrameLayout(activity), RootPage.class, new AlertContainer(alerts));
        // Start then resume, in that order, so the container is resumed before any test calls
        // startPage.
        container.getLifecycle().dispatchStart();
        container.getLifecycle().dispatchResume();
    }

    /**
     * Passes the URL under the h5_config key, starts WebViewPage, and runs queued work so the
     * start completes. It then casts whatever page is on top, so the cast throws if another page
     * ended up there.
     */
    private WebViewPage open(String url) {
        PageParams params = new PageParams();
        params.putObject("h5_config", new H5Config(url));
        container.startPage(WebViewPage.class, params);
        idle();
        return (WebViewPage) ConversationManager.getTopPage();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock, which is how posted
     * page starts and script replies get run here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The control text is pasted into the JSON unchecked, so a quoted broken string still gives
     * valid outer JSON whose safeUrlControl is a string rather than an object.
     */
    private static void safeUrlControl(String control) {
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE)
                .putString("ajx_cloud_nativeCloud", "{\"safeUrlControl\":" + control + "}");
    }

    private static ShadowWebView web(WebViewPage page) {
        return shadowOf(page.webView.getCurrentWebView());
    }

    @Test
    public void pageShowsUrlWithTitleProgressAndNavButtons() {
        // Spaces around the URL are trimmed before loading.
        WebViewPage page = open(" https://m.example.com/center.html ");
        WebView view = page.webView.getCurrentWebView();
        assertEquals("https://m.example.com/center.html", web(page).getLastLoadedUrl());

        web(page).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, page.progressBar.getProgress());
        web(page).getWebChromeClient().onReceivedTitle(view, "司机中心");
        assertEquals("司机中心", page.titleBar.getmTitleTView().getText().toString());
        // A title in Latin letters is shown too (it was dropped).
        web(page).getWebChromeClient().onReceivedTitle(view, "Driver center!");
        assertEquals("Driver center!", page.titleBar.getmTitleTView().getText().toString());

        // After the first page finishes there is no history, so back stays disabled and the
        // loading overlay is hidden.
        web(page).getWebViewClient().onPageFinished(view, view.getUrl());
        assertFalse(page.backButton.isEnabled());
        assertEquals(View.GONE, page.loadingParent.getVisibility());
    }

    @Test
    public void urlSafetyAllowsConfirmsOrBlocks() {
        // Local white list entry for safe.example.com with level 1 and effectFlag 1. As checked
        // below, a URL under it loads only after the user confirms.
        ServiceLocator.get(KeyValueStore.class).get(PreferenceName.safe_url_white_list.toString()).putString("white_list",
                "[{\"url\":\"https://safe.example.com\",\"level\":1,\"effectFlag\":1}]");
        // Cloud control of type 2: ok.example.com has state 1 and loads with its query string, and
        // bad.example.com has state 0 and is blocked.
        safeUrlControl("{\"type\":2,\"whiteList\":[{\"url\":\"https://ok.example.com\",\"state\":1},"
                + "{\"url\":\"https://bad.example.com\",\"state\":0}]}");
        WebViewPage page = open("https://ok.example.com/a.html?x=1");
        assertEquals("https://ok.example.com/a.html?x=1", web(page).getLastLoadedUrl());

        // White-list level 1 asks first; confirming loads the page.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView.getCurrentWebView(), "https://safe.example.com/b"));
        AlertView alert = (AlertView) alerts.getChildAt(0);
        // button1 is the dialog's positive button.
        alert.findViewById(android.R.id.button1).performClick();
        assertEquals("https://safe.example.com/b", web(page).getLastLoadedUrl());

        // Not on the white list: loaded, and reported.
        assertFalse(web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView.getCurrentWebView(), "https://other.example.com/"));
        assertTrue(ActionLogger.entries.toString().contains("safectl_invaild_url"));

        // Blocked by the cloud list: the error page opens instead.
        assertTrue(web(page).getWebViewClient().shouldOverrideUrlLoading(page.webView.getCurrentWebView(), "https://bad.example.com/c"));
        // The error page is started through the looper, so it is on top only after idle. The
        // blocked case passes error_typy "1".
        idle();
        assertTrue(ConversationManager.getTopPage() instanceof WebErrorPage);
        assertEquals("1", ConversationManager.getTopPage().getArguments().getString("error_typy"));
    }

    @Test
    public void unreadableSafetyConfigStillLoadsThePage() {
        // Parsing this control fails because its value is a string, and the page must still load
        // the URL.
        safeUrlControl("\"{not json\"");
        WebViewPage page = open("https://m.example.com/");
        assertEquals("https://m.example.com/", web(page).getLastLoadedUrl());
    }

    @Test
    public void jsInterfaceRunsActionsAndKvInterfaceKeepsValues() {
        WebViewPage page = open("https://m.example.com/");
        JsInterface js = (JsInterface) web(page).getJavascriptInterface("jsInterface");
        // The message names the action, the JS function to call back and an _action id that is
        // echoed in the reply. With nothing stored, hostMap comes back as the string "{}".
        js.send("{\"action\":\"getHostMap\",\"callback\":\"onHosts\",\"_action\":\"a1\"}");
        idle();
        assertEquals("onHosts({\"_action\":\"a1\",\"hostMap\":\"{}\"})", web(page).getLastEvaluatedJavascript());

        // Checked without idling, so hiding the title bar's back image takes effect on the calling
        // thread.
        js.send("{\"action\":\"setTitleBarVisibility\",\"hidden\":true}");
        assertEquals(View.GONE, page.titleBar.getmBackImg().getVisibility());

        KvInterface kv = (KvInterface) web(page).getJavascriptInterface("kvInterface");
        // Values are kept per namespace and key. A second set replaces A1 with A2, the same key
        // under other stays separate, and after removeItem getItem returns null.
        kv.setItem("order", "id", "A1");
        kv.setItem("order", "id", "A2");
        kv.setItem("other", "id", "B");
        assertEquals("A2", kv.getItem("order", "id"));
        kv.removeItem("order", "id");
        assertNull(kv.getItem("order", "id"));
        assertEquals("B", kv.getItem("other", "id"));
    }

    @Test
    public void appLinksFromWebGoToTheAppRouter() {
        AMapAppGlobal.setActivity(activity);
        WebViewPage page = open("https://m.example.com/");
        // An ordinary https URL is not taken, so the result is false. The app scheme with
        // _for_ajx_scheme=1 is taken and returns true.
        assertFalse(WebViewBridge.dispatchUrl("https://m.example.com/next"));
        assertTrue(WebViewBridge.dispatchWebView(page.webView.getCurrentWebView(), "kuailaichedriver://open?page=order&_for_ajx_scheme=1"));
    }

    @Test
    public void fileInputReturnsThePickedImageOrNothing() {
        WebViewPage page = open("https://m.example.com/");
        // One-element holder, because the lambda cannot assign a captured local.
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        // The camera/gallery page opens over the H5 page; what it returns reaches the file input.
        page.filePathCallback = callback;
        page.launchCameraAndGallery();
        idle();
        H5LaunchCameraAndGalleryPage picker = (H5LaunchCameraAndGalleryPage) ConversationManager.getTopPage();
        // Status 1 with a filepath is a pick, and the path reaches the callback as a one-element
        // Uri array.
        picker.onPicked(new org.json.JSONObject(java.util.Map.of("status", 1, "filepath", "file:///sdcard/p.jpg")));
        assertEquals(Uri.parse("file:///sdcard/p.jpg"), received[0][0]);

        // Closed by its cancel button: the input is answered with no file, so it works again.
        page.filePathCallback = callback;
        page.launchCameraAndGallery();
        idle();
        ConversationManager.getTopPage().getContentView().findViewById(com.autonavi.minimap.common.R.id.cancel_button).performClick();
        idle();
        // Null rather than an empty array: the callback was answered with null and the page's
        // field was cleared.
        assertNull(received[0]);
        assertNull(page.filePathCallback);
    }
}
