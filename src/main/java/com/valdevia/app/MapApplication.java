/*
 * Sets up the process in a fixed order. The app global gets the application before any setup step
 * runs; base setup, map setup and notification cancel follow. The components are initialized last,
 * with the splash and main activity classes. Configuration, memory and terminate callbacks then go
 * to the components found through the service locator.
 */
package com.valdevia.app;

import android.app.Application;
import android.content.res.Configuration;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;
import com.valdevia.global.AMapAppGlobal;

import unnamed.AppComponentService;
import unnamed.AppInitializer;
import unnamed.ServiceLocator;

/**
 * The app's process start: app global, base setup, startup tasks, then the components, which it
 * tells of configuration and memory changes from then on.
 */
public class MapApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AMapAppGlobal.setApplication(this);
        AppInitializer.initBase(this);
        AppInitializer.initMapApp(this);
        AppInitializer.initNotificationCancel();
        components().initialize(this, SplashActivity.class, NewMapActivity.class);
    }

    public static AppComponentService components() {
        // Looked up on each call, so it returns whatever the locator holds at that moment.
        return ServiceLocator.get(AppComponentService.class);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        components().dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        components().dispatchLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        components().dispatchTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        // The components hear of termination before the framework's onTerminate runs.
        components().dispatchTerminate();
        super.onTerminate();
    }
}
