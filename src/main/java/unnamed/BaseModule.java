/*
 * Gives a Component an empty default for every callback, so subclasses override only what they
 * need. onAppCreate is the one with a body: it stores the app environment, so a subclass that
 * overrides it must call super or mAppContext stays null.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Component with every callback empty; keeps the app environment it was created with.
 */
public abstract class BaseModule implements Component {
    /**
     * Null until onAppCreate has run.
     */
    public AppEnvironment2 mAppContext;

    @Override
    public void onAppCreate(AppEnvironment2 appEnvironment) {
        mAppContext = appEnvironment;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onAppForeground() {
    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void onComponentAction(Component component, String action, Bundle extras) {
    }

    @Override
    public void onAgreePrivacy() {
    }

    @Override
    public void onSplashCreate(ActivityComponentContext context) {
    }

    @Override
    public void onSplashDestroy() {
    }

    /**
     * False: this component does not consume the back press.
     */
    @Override
    public boolean onSplashBackPressed() {
        return false;
    }

    @Override
    public void onMainViewCreate(MainView mainView) {
    }

    @Override
    public void onMainViewStart() {
    }

    @Override
    public void onMainViewStop() {
    }

    @Override
    public void onMainViewResume() {
    }

    @Override
    public void onMainViewPause() {
    }

    @Override
    public void onMainViewNewIntent(Intent intent) {
    }

    @Override
    public boolean onMainViewBackPressed() {
        return false;
    }

    @Override
    public void onMainViewDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onMainViewResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * False unless a subclass overrides it.
     */
    @Override
    public boolean multiPartProcess() {
        return false;
    }
}
