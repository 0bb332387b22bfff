/*
 * Fans application, splash-screen and main-screen lifecycle events out to a list of Component
 * services, and keeps the shared environment and main-screen context that those services receive.
 * initialize must run first: it builds the environment, maps two action names to the given
 * classes, subscribes to process foreground and background changes, and loads the components
 * allowed in this process. Every dispatch method then walks that list in order. The two back-press
 * dispatchers stop at the first component that consumes the event.
 */
package com.valdevia.component.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionProvider;
import unnamed.ActivityComponentContext;
import unnamed.AppComponentService;
import unnamed.AppEnvironment2;
import unnamed.ApplicationEnvironment;
import unnamed.Component;
import unnamed.ComponentManagerService;
import unnamed.LayerFactory;
import unnamed.MainView;
import unnamed.ProcessUtils;
import unnamed.ServiceLocator;
import unnamed.SplashLayer;

/**
 * Registered under both service interfaces with singleton = true; ApplicationObserver reaches the
 * dispatcher only through a lookup of AppComponentService.
 */
@RouterService(interfaces = {AppComponentService.class, ComponentManagerService.class}, singleton = true)
public class ComponentDispatcher implements AppComponentService, ComponentManagerService {
    public AppEnvironment2 appEnvironment;
    // Null until initialize runs, so every dispatch method requires initialize to have been called
    // first; afterwards it holds the components loadComponents kept, in its order.
    public List<Component> components;
    // Set by dispatchMainViewCreate and cleared by dispatchMainViewDestroy, so getMainContext
    // returns null before the main screen exists and after it is destroyed.
    public MainView mainContext;

    @Override
    public void initialize(Application application, Class<?> splash, Class<?> mainView) {
        appEnvironment = new ApplicationEnvironment(application);
        ActionProvider actionProvider = appEnvironment.getActionProvider();
        actionProvider.registerAction("com.blm.splash", splash);
        actionProvider.registerAction("com.blm.main", mainView);
        // 监听进出前后台
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        // Components are loaded after the environment is built, so each one's onAppCreate receives
        // a ready environment.
        components = loadComponents(application);
        for (Component component : components) {
            component.onAppCreate(appEnvironment);
        }
    }

    @Override
    public void dispatchConfigurationChanged(Configuration config) {
        for (Component component : components) {
            component.onConfigurationChanged(config);
        }
    }

    @Override
    public void dispatchLowMemory() {
        for (Component component : components) {
            component.onLowMemory();
        }
    }

    @Override
    public void dispatchTrimMemory(int level) {
        for (Component component : components) {
            component.onTrimMemory(level);
        }
    }

    @Override
    public void dispatchTerminate() {
        for (Component component : components) {
            component.onTerminate();
        }
    }

    @Override
    public void dispatchAppForeground() {
        for (Component component : components) {
            component.onAppForeground();
        }
    }

    @Override
    public void dispatchAppBackground() {
        for (Component component : components) {
            component.onAppBackground();
        }
    }

    // Every loaded component hears the action, including the one passed in as its source.
    @Override
    public void dispatchComponentAction(Component component, String action, Bundle extras) {
        for (Component listenerComponent : components) {
            listenerComponent.onComponentAction(component, action, extras);
        }
    }

    @Override
    public void dispatchAgreePrivacy() {
        for (Component component : components) {
            component.onAgreePrivacy();
        }
    }

    @Override
    public void dispatchSplashCreate(Activity activity, Bundle savedInstance) {
        // The layer is created with id 0 and installed as the activity's content view before any
        // component runs, so onSplashCreate handlers get a context whose layer is already
        // attached.
        SplashLayer layer = LayerFactory.createSplashLayer(activity, 0);
        activity.setContentView(layer.getView());

        ActivityComponentContext splashContext = new ActivityComponentContext(appEnvironment, activity, layer, savedInstance);
        for (Component component : components) {
            component.onSplashCreate(splashContext);
        }
    }

    @Override
    public void dispatchSplashDestroy() {
        for (Component component : components) {
            component.onSplashDestroy();
        }
    }

    // Asks components in list order and returns true as soon as one consumes the press; later
    // components are not asked. Returns false when none consume it or the list is empty.
    @Override
    public boolean dispatchSplashBackPressed() {
        for (Component component : components) {
            if (component.onSplashBackPressed()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void dispatchMainViewCreate(Activity activity, Bundle savedInstance) {
        // Unlike the splash context, this one carries a null layer; it is stored so getMainContext
        // can hand it out while the main screen lives.
        mainContext = new ActivityComponentContext(appEnvironment, activity, null, savedInstance);
        for (Component component : components) {
            component.onMainViewCreate(mainContext);
        }
    }

    @Override
    public void dispatchMainViewStart() {
        for (Component component : components) {
            component.onMainViewStart();
        }
    }

    @Override
    public void dispatchMainViewStop() {
        for (Component component : components) {
            component.onMainViewStop();
        }
    }

    @Override
    public void dispatchMainViewResume() {
        for (Component component : components) {
            component.onMainViewResume();
        }
    }

    @Override
    public void dispatchMainViewPause() {
        for (Component component : components) {
            component.onMainViewPause();
        }
    }

    @Override
    public void dispatchMainViewNewIntent(Intent intent) {
        for (Component component : components) {
            component.onMainViewNewIntent(intent);
        }
    }

    // Same first-consumer-wins rule: with components A then B, if A returns true, B is never
    // asked.
    @Override
    public boolean dispatchMainViewBackPressed() {
        for (Component component : components) {
            if (component.onMainViewBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchMainViewDestroy() {
        for (Component component : components) {
            component.onMainViewDestroy();
        }
        // Cleared only after every component has run onMainViewDestroy, so components can still
        // read getMainContext during their teardown.
        mainContext = null;
    }

    @Override
    public void dispatchRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (Component component : components) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void dispatchMainViewResult(int requestCode, int resultCode, @Nullable Intent data) {
        for (Component component : components) {
            component.onMainViewResult(requestCode, resultCode, data);
        }
    }

    @Override
    public MainView getMainContext() {
        return mainContext;
    }

    @Override
    public AppEnvironment2 getAppEnvironment() {
        return appEnvironment;
    }

    // In the main process every Component from ServiceLocator is kept; in any other process only
    // those whose multiPartProcess returns true. For example, with three services of which one
    // returns true, a secondary process gets a one-element list.
    public final List<Component> loadComponents(Application application) {
        List<Component> all = new ArrayList<>();
        boolean isMainProcess = ProcessUtils.isMainProcess(application);
        for (Component component : ServiceLocator.getAllServices(Component.class)) {
            if (isMainProcess || component.multiPartProcess()) {
                all.add(component);
            }
        }
        return all;
    }

    // Static and holding no dispatcher reference, so it looks the service up on each event;
    // process ON_START maps to dispatchAppForeground and ON_STOP to dispatchAppBackground.
    public static class ApplicationObserver implements LifecycleObserver {
        private ApplicationObserver() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart(@NonNull LifecycleOwner process) {
            ServiceLocator.getService(AppComponentService.class).dispatchAppForeground();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop(@NonNull LifecycleOwner process) {
            ServiceLocator.getService(AppComponentService.class).dispatchAppBackground();
        }
    }
}
