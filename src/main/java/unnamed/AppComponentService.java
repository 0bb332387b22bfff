/*
 * Declares how app-level events (configuration, memory, termination, foreground, privacy consent)
 * and the splash and main view callbacks are passed on to the components. initialize receives the
 * application and both screen classes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Hands the app, splash and main view lifecycle on to every component.
 */
public interface AppComponentService {
    void initialize(Application application, Class<?> splash, Class<?> mainView);

    void dispatchConfigurationChanged(Configuration config);

    void dispatchLowMemory();

    void dispatchTrimMemory(int level);

    void dispatchTerminate();

    void dispatchAppForeground();

    void dispatchAppBackground();

    void dispatchComponentAction(Component component, String action, Bundle extras);

    void dispatchAgreePrivacy();

    /**
     * savedInstance is null on a fresh start, as Android passes it.
     */
    void dispatchSplashCreate(Activity activity, Bundle savedInstance);

    void dispatchSplashDestroy();

    boolean dispatchSplashBackPressed();

    void dispatchMainViewCreate(Activity activity, Bundle savedInstance);

    void dispatchMainViewStart();

    void dispatchMainViewStop();

    void dispatchMainViewResume();

    void dispatchMainViewPause();

    void dispatchMainViewNewIntent(Intent intent);

    boolean dispatchMainViewBackPressed();

    void dispatchMainViewDestroy();

    /**
     * permissions and grantResults are parallel arrays, as Android delivers them.
     */
    void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void dispatchMainViewResult(int requestCode, int resultCode, Intent data);
}
