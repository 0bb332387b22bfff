/*
 * Startup entry points that each build a TaskDispatcher with one or two tasks and start it.
 * initBase must run first because it stores the Application that onPageShown and
 * initNotificationCancel fetch from AMapAppGlobal. initMapApp and initNotificationCancel block on
 * await before reporting to StartupMonitor, while onPageShown starts its task without waiting.
 */
package unnamed;

import android.app.Application;

import com.amap.sctx.core.SctxEndpoints;
import com.valdevia.app.MapApplication;
import com.valdevia.global.AMapAppGlobal;

public class AppInitializer {

    public static void onPageShown() {
        TaskDispatcher.Builder builder = new TaskDispatcher.Builder();
        builder.addTask(new DefaultStartupTask());
        builder.build(AMapAppGlobal.getApplication()).start();
    }

    /**
     * The main view is back in front: the notifications the user now sees in the app are cleared.
     */
    public static void onResume() {
        initNotificationCancel();
    }

    public static void initMapApp(MapApplication mapApplication) {
        TaskDispatcher.Builder builder = new TaskDispatcher.Builder();
        builder.addTask(new MapStartupTask());
        builder.addTask(new MapExtraStartupTask());
        TaskDispatcher dispatcher = builder.build(mapApplication);
        dispatcher.start();
        // Blocks the calling thread until both tasks finish, so markAllStarted is recorded only
        // after they complete.
        dispatcher.await();
        StartupMonitor.getInstance().markAllStarted();
    }

    public static void initBase(Application application) {
        // Set before anything else here, since onPageShown and initNotificationCancel read the
        // application back from this global.
        AMapAppGlobal.setApplication(application);
        ConversationManager.init(application);
        CoreServices.getInstance().init(application);
        AppEnvironment.init(application);
        // The route-sharing SDK's server is the build params' shareApiHost, taken only in the local build.
        AppConfig buildParams = ApplicationEnvironment.loadConfig(application);
        SctxEndpoints.shareApiBase = buildParams.getParam("shareApiHost");
        // True only when env equals "local"; a missing env gives false, because the literal is the
        // receiver of equals.
        SctxEndpoints.testEnvironment = "local".equals(buildParams.getParam("env"));
    }

    public static void initNotificationCancel() {
        TaskDispatcher.Builder builder = new TaskDispatcher.Builder();
        builder.addTask(new NotificationCancelTask());
        TaskDispatcher dispatcher = builder.build(AMapAppGlobal.getApplication());
        dispatcher.start();
        dispatcher.await();
        StartupMonitor.getInstance().markFinished(NotificationCancelTask.class);
    }

}
