/*
 * Checks the process start under Robolectric: MapApplication as the application, StartupMonitor's
 * start time and finished tasks, services resolved through ServiceLocator, and TaskDispatcher
 * running a task after its dependency. Recorder and Consumer are modules registered through
 * CoreServices, which let the order of ComponentDispatcher's create, low-memory, error and
 * back-press events be observed. The splash test walks the consent dialog through to the main
 * screen, checks that consent is stored, and checks it is not asked again.
 */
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
import android.os.Bundle;
import android.os.Looper;

import com.valdevia.activity.NewMapActivity;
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

/** The process start, the services it registers and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void processStartRunsTasksAndCancelsNotifications() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MapApplication);
        assertSame(app, AMapAppGlobal.getApplication());
        // A start time above 0 and NotificationCancelTask among the finished tasks show that the
        // start sequence has already run when the test body begins.
        assertTrue(StartupMonitor.getInstance().allStartedAt > 0);
        assertTrue(StartupMonitor.getInstance().finished.containsKey(NotificationCancelTask.class));
        ActionProvider actions = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getActionProvider();
        assertEquals(SplashActivity.class, actions.resolveClass("com.blm.splash"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7, then runs the cancel step. The loop polls up to 1500 times at 20
        // ms because the cancel may finish after the call returns.
        manager.notify(7, new Notification.Builder(app, "orders").setContentTitle("order").build());
        AppInitializer.initNotificationCancel();
        for (int i = 0; i < 1500 && !shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** A task added before the one it depends on: the one-thread startup pool runs them in dependency order. */
    @Test
    public void startupTaskRunsAfterWhatItDependsOn() throws Exception {
        Second second = new Second();
        // Second is added before First and depends on it. Its getTaskName counts down the latch
        // when it runs. onDispatched receives First's result, which the assertion expects to be
        // the string First's getTaskName returns.
        new TaskDispatcher.Builder().addTask(second).addTask(new First()).build(RuntimeEnvironment.getApplication()).start();
        assertTrue(second.ran.await(10, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals("first", second.dependencyResult);
    }

    /**
     * Runs as a background task that the main thread does not wait for. Second inherits both
     * settings.
     */
    public static class First extends StartupTask<String> {
        @Override
        public String getTaskName(Context context) {
            return "first";
        }

        @Override
        public boolean isBackgroundTask() {
            return true;
        }

        @Override
        public boolean isWaitOnMainThread() {
            return false;
        }
    }

    public static class Second extends First {
        /**
         * The latch lets the test wait up to 10 s for Second to run. The field is volatile because
         * the pool thread writes it while the test thread reads it.
         */
        final java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        volatile String dependencyResult;

        @Override
        public String getTaskName(Context context) {
            ran.countDown();
            return "second";
        }

        @Override
        public java.util.List<Class<? extends Startup<?>>> dependencies() {
            return java.util.Collections.singletonList(First.class);
        }

        @Override
        public void onDispatched(Startup<?> startup, String result) {
            dependencyResult = result;
        }
    }

    @Test
    public void servicesComeFromTheRegistry() {
        AppComponentService components = ServiceLocator.get(AppComponentService.class);
        assertTrue(components instanceof ComponentDispatcher);
        assertSame(components, ServiceLocator.getService(ComponentManagerService.class));
        // AppConfig2 is provided by MainServiceImpl with client type driver. No CryptoService is
        // registered, so get answers null.
        assertTrue(ServiceLocator.get(AppConfig2.class) instanceof MainServiceImpl);
        assertEquals("driver", ServiceLocator.get(AppConfig2.class).getClientType());
        assertNull(ServiceLocator.get(CryptoService.class));
    }

    /** Records what ComponentDispatcher hands it; the second one consumes back presses. */
    public static class Recorder extends BaseModule {
        /**
         * Each event is recorded as text in arrival order: create, lowMemory, the action with its
         * traceData extra, and back.
         */
        public final java.util.List<String> seen = new java.util.ArrayList<>();

        @Override
        public void onAppCreate(AppEnvironment2 appEnvironment) {
            super.onAppCreate(appEnvironment);
            seen.add("create");
        }

        @Override
        public void onComponentAction(Component component, String action, Bundle extras) {
            seen.add(action + " " + extras.getString("traceData"));
        }

        @Override
        public void onLowMemory() {
            seen.add("lowMemory");
        }

        @Override
        public boolean onMainViewBackPressed() {
            seen.add("back");
            // Returns true only for Consumer, so only a Consumer claims the back press.
            return this instanceof Consumer;
        }
    }

    public static class Consumer extends Recorder {
    }

    @Test
    public void dispatcherFansEventsOutToEveryComponent() {
        // Consumer is registered first, so it ends up second to last in the list and Recorder
        // last.
        CoreServices.getInstance().register(new String[]{Consumer.class.getName(), Component.class.getName()});
        CoreServices.getInstance().register(new String[]{Recorder.class.getName(), Component.class.getName()});
        MapApplication app = (MapApplication) RuntimeEnvironment.getApplication();
        MapApplication.components().initialize(app, SplashActivity.class, null);
        java.util.List<Component> all = ((ComponentDispatcher) MapApplication.components()).components;
        // Priority 0, after the app's own components.
        Recorder consumer = (Recorder) all.get(all.size() - 2);
        Recorder recorder = (Recorder) all.get(all.size() - 1);

        // Low memory and the error report reach both modules. The back press reaches Consumer,
        // which returns true, and Recorder never sees it: dispatch stops at the first module that
        // consumes it.
        app.onLowMemory();
        ComponentErrorReporter.reportError("face", "face-aliyun", "token is null", "-1");
        assertTrue(MapApplication.components().dispatchMainViewBackPressed());
        // The error arrives as action action_component_error, with the four report fields as JSON
        // in the traceData extra.
        String error = "action_component_error {\"resourceType\":\"face\",\"errorType\":\"face-aliyun\",\"errorReason\":\"token is null\",\"code\":\"-1\"}";
        assertEquals(java.util.List.of("create", "lowMemory", error, "back"), consumer.seen);
        assertEquals(java.util.List.of("create", "lowMemory", error), recorder.seen);
    }

    @Test
    public void splashAsksForPrivacyThenOpensMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The content root's first child is the SplashLayerManager. No activity starts until the
        // dialog's positive button is pressed.
        assertTrue(splash.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof SplashLayerManager);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Agreeing and then running due main-looper tasks starts NewMapActivity. It also records
        // isAgreePrivacy both in the splash config and in the SharedPreferences store.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SplashActivity.config().isAgreePrivacy());
        assertTrue(new KeyValueStore().get(PreferenceName.SharedPreferences.toString()).getBoolean("isAgreePrivacy", false));

        // Consent is not asked again.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Consent is already stored, so the next activity starts right away and the splash
        // finishes itself.
        assertNotNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
