/*
 * Exercises BridgeApi the way a script page reaches it. Each test starts after the @Before step
 * has recorded privacy consent in the app config and created the main view. Effects are read from
 * a component added to the dispatcher's list, an AjxView that records the messages sent to it, the
 * app config's token and OrderStatusReporter. The overlay test goes through NewMapActivity's
 * result handler to check that a repeated result is not passed on again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.autonavi.minimap.ajx3.AjxView;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.component.manager.ComponentDispatcher;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** The native calls a script page makes through BridgeApi. */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeTest {
    private final PrefsEditor prefs = ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString());

    @Before
    public void mainViewCreatedWithPrivacyAgreed() {
        // As the host is when a script page can call: the safety SDK (told of "onLogin") is set up.
        ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig().putValue("isAgreePrivacy", true);
        ((AppComponent) ServiceLocator.get(AppStateListener.class)).onMainViewCreate(null);
    }

    @Test
    public void pageLogsInWithTokenThenOut() {
        List<String> heard = new ArrayList<>();
        List<Component> components = ((ComponentDispatcher) ServiceLocator.get(AppComponentService.class)).components;
        // Records each action with the login state at that moment, showing that login was complete
        // before onLogin was sent.
        Component listener = new BaseModule() {
            @Override
            public void onComponentAction(Component component, String action, Bundle extras) {
                heard.add(action + " loggedIn=" + LoginChecker.isLoggedIn());
            }
        };
        components.add(listener);
        prefs.putInt("login_type", 1);
        AjxView page = new AjxView(AMapAppGlobal.getApplication());
        page.load("path://home.page.js", null);
        BridgeApi bridge = ServiceLocator.get(BridgeApi.class);
        assertFalse(bridge.isLoggedIn());

        bridge.loginWithToken("tk-42");
        assertTrue(bridge.isLoggedIn());
        // Removed right after login, so later calls add nothing to heard and the dispatcher's list
        // is left as found.
        components.remove(listener);
        assertEquals("[onLogin loggedIn=true]", heard.toString());
        AppConfig config = ((ComponentManagerService) ServiceLocator.get(ComponentManagerService.class)).getAppEnvironment().getConfig();
        assertEquals("tk-42", config.getToken());
        // One showGuide message with empty data. The second login, with tk-43, sends nothing more.
        assertEquals("[showGuide:]", page.getReceivedMessages().toString());
        bridge.loginWithToken("tk-43"); // the guide shows once
        assertEquals(1, page.getReceivedMessages().size());

        // No route-sharing driver service in this build: logout still drops the order's nav state.
        OrderStatusReporter.setOrderId("o1");
        // The order id set first is dropped along with the nav state, leaving "{}".
        bridge.logout();
        assertEquals("{}", OrderStatusReporter.getNavInfo());
        // Type 1 keeps the first three and last four digits of 13812345678, giving 138****5678.
        // With the flag false, the text is returned unchanged.
        assertEquals("138****5678", bridge.transformText("13812345678", 1));
        assertEquals("13812345678", bridge.transformTextWithFlag("13812345678", 1, false));
        assertFalse(bridge.checkPermissionGranted(AMapAppGlobal.getApplication()));
    }

    @Test
    public void overlayPermissionAnswerReachesThePageOnce() {
        shadowOf(AMapAppGlobal.getApplication()).grantPermissions(PermissionUtils.REQUIRED);
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        ServiceLocator.get(BridgeApi.class).requestOverlayPermission(args -> answers.add(args[0]));
        ShadowSettings.setCanDrawOverlays(true);
        // The same result is delivered twice; the callback hears only the first, with true, since
        // overlays were allowed before it.
        activity.onActivityResultSafe(1009, 0, null);
        activity.onActivityResultSafe(1009, 0, null);
        assertEquals(List.of(true), answers);
    }

    @Test
    public void guestGetsNoGuideAndEmptyTextStays() {
        prefs.putInt("login_type", 1);
        AjxView page = new AjxView(AMapAppGlobal.getApplication());
        page.load("path://home.page.js", null);
        // Same login_type as the test above, but with an empty token: login still succeeds and no
        // guide is sent.
        ServiceLocator.get(BridgeApi.class).loginWithToken("");
        assertTrue(LoginChecker.isLoggedIn());
        assertTrue(page.getReceivedMessages().isEmpty());
        // Type 3 keeps the first character and masks the rest. Empty text stays empty, and 1381 is
        // unchanged under type 1.
        assertEquals("张*", TextUtil.transform("张三", 3));
        assertEquals("", TextUtil.transform("", 1));
        assertEquals("1381", TextUtil.transform("1381", 1));
    }
}
