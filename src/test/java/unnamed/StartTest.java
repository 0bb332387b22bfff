package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.valdevia.activity.SplashActivity;
import com.valdevia.app.MapApplication;
import com.valdevia.component.manager.ComponentDispatcher;
import com.valdevia.component.manager.layer.SplashLayerManager;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.main.MainServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A1, A2, A4: the process start, the services it registers and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void processStartRunsTasksAndCancelsNotifications() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MapApplication);
        assertSame(app, AMapAppGlobal.getApplication());
        assertTrue(StartupMonitor.getInstance().allStartedAt > 0);
        assertTrue(StartupMonitor.getInstance().finished.containsKey(NotificationCancelTask.class));
        ActionProvider actions = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getActionProvider();
        assertEquals(SplashActivity.class, actions.resolveClass("com.blm.splash"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(app, "orders").setContentTitle("order").build());
        AppInitializer.initNotificationCancel();
        for (int i = 0; i < 100 && !shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void servicesComeFromTheRegistry() {
        AppComponentService components = ServiceLocator.get(AppComponentService.class);
        assertTrue(components instanceof ComponentDispatcher);
        assertSame(components, ServiceLocator.getService(ComponentManagerService.class));
        assertTrue(ServiceLocator.get(AppConfig2.class) instanceof MainServiceImpl);
        assertEquals("driver", ServiceLocator.get(AppConfig2.class).getClientType());
        assertNull(ServiceLocator.get(UserIdentity.class));
    }

    @Test
    public void splashAsksForPrivacyThenOpensMainScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertTrue(splash.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof SplashLayerManager);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MapApplication.MAIN_VIEW, next.getComponent().getClassName());
        assertTrue(SplashActivity.config().isAgreePrivacy());
        assertTrue(new KeyValueStore().get(PreferenceName.SharedPreferences.toString()).getBoolean("isAgreePrivacy", false));

        // Consent is not asked again.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
