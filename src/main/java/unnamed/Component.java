package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A part of the app that ComponentDispatcher tells of the app, splash and main view lifecycle.
 */
public interface Component {
    void onAppCreate(AppEnvironment2 appEnvironment);

    void onConfigurationChanged(Configuration config);

    void onLowMemory();

    void onTrimMemory(int level);

    void onTerminate();

    void onAppForeground();

    void onAppBackground();

    void onComponentAction(Component component, String action, Bundle extras);

    void onAgreePrivacy();

    void onSplashCreate(ActivityComponentContext context);

    void onSplashDestroy();

    boolean onSplashBackPressed();

    void onMainViewCreate(MainView mainView);

    void onMainViewStart();

    void onMainViewStop();

    void onMainViewResume();

    void onMainViewPause();

    void onMainViewNewIntent(Intent intent);

    boolean onMainViewBackPressed();

    void onMainViewDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onMainViewResult(int requestCode, int resultCode, Intent data);

    /**
     * Whether the component also runs in the app's secondary processes.
     */
    boolean multiPartProcess();
}
