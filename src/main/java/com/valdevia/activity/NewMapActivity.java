/*
 * Hosts the map view and the AJX page stack in one activity and relays activity events to the app
 * component service, the page container and the map. onCreateInternal checks permissions, creates
 * the scheme router and calls initViews. initViews builds the layout, the fragment page container,
 * the broadcast and screenshot listeners and the map, then schedules the launch intent. Later
 * lifecycle callbacks reach the page container and the map only after isViewInitialized is set.
 * Scheme intents wait in pendingIntents until an AJX page reports it is shown. planRoutes keeps
 * pendingRoutes so that only the newest route request stays drawn.
 */
package com.valdevia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.valdevia.ajx3.Ajx3DialogPage;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.ajx3.modules.ModuleSchemeTest;
import com.valdevia.business.wing.WingActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.webivew.page.WebViewPage;

import floatingwindow.ModuleFloatingWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertViewController;
import unnamed.LaunchMonitor;
import unnamed.PageHost;
import unnamed.DialogUtils;
import unnamed.DeviceInfoService;
import unnamed.AppInfo2;
import unnamed.AjxPaths;
import unnamed.RouteSearchHelper;
import unnamed.ResourceCleaner;
import unnamed.AppStateMonitor;
import unnamed.ProductConfig;
import unnamed.MapEventBridge;
import unnamed.PushViewManager;
import unnamed.RouteOverlay;
import unnamed.ErrorReporter;
import unnamed.MapHolder;
import unnamed.HostMapService;
import unnamed.ActivityGuard;
import unnamed.PageParams;
import unnamed.TinkerUpdater;
import unnamed.ScreenshotMonitor;
import unnamed.RestartHelper;
import unnamed.KeyValueStore;
import unnamed.MapOptions;
import unnamed.ActivityLifeCycleManager;
import unnamed.ServiceLocator;
import unnamed.AppInitializer;
import unnamed.PreferenceName;
import unnamed.PageType;
import unnamed.ActivityLifecycleObserver;
import unnamed.SecurityChecker;
import unnamed.MarkerClickService;
import unnamed.ViewHost;
import unnamed.LooperService;
import unnamed.ResumeNotifier;
import unnamed.ConversationManager;
import unnamed.AjxStartupTracker;
import unnamed.ActionLogger;
import unnamed.MapLifecycleHolder;
import unnamed.ScreenshotConfig;
import unnamed.PermissionManager;
import unnamed.PageRegistry;
import unnamed.PageTracker;
import unnamed.ActivityContainer;
import unnamed.AlertContainer;
import unnamed.EventDispatcher;
import unnamed.AppSettings;
import unnamed.DeviceSettings;
import unnamed.ComponentManagerService;
import unnamed.RootPage;
import unnamed.PlatformBridge;
import unnamed.LocationService;
import unnamed.FrameworkHooks;
import unnamed.StringStack;
import unnamed.SchemeRouter;
import unnamed.SchemeRouter2;
import unnamed.AppComponentService;
import unnamed.MapContext;
import unnamed.PageNavigator;
import unnamed.SessionManager;
import unnamed.AnalyticsService;
import unnamed.ConfigService;
import unnamed.ConversationInfo;
import unnamed.ThemeConfig;
import unnamed.LaunchFlags;
import unnamed.MapEventController;
import unnamed.AppConfig2;
import unnamed.SplashService;
import unnamed.NaviController;
import unnamed.ActivityProvider;
import unnamed.RouteRequest;
import unnamed.NetworkUtils;
import unnamed.AppEnvironment2;
import unnamed.ToastService;
import unnamed.ActivityResultDispatcher;

/**
 * Most view and controller fields below stay null until initViews runs, which is why callbacks
 * that touch pageManager, mapLifecycle or the layout views first test isViewInitialized.
 */
public class NewMapActivity extends WingActivity implements  PageHost, MapContext, ViewHost {
    public LinearLayout topView;

    public MapHolder mapController;
    /**
     * Filled through addListener; when request 1009 returns, each listener gets the overlay result
     * and the whole list is cleared.
     */
    public final List<OverlayPermissionListener> overlayPermissionListeners = new ArrayList<>();
    /**
     * Kept from onCreateInternal so that initMap, which runs later inside initViews, can hand the
     * saved instance state to the map's onCreate.
     */
    public Bundle savedState;
    public ActivityContainer pageManager;
    
    /**
     * Created in onCreateInternal; postIntentDelayed and handleBackgroundIntent treat null here as
     * "not ready yet", and the latter parks the intent in pendingIntent instead.
     */
    public SchemeRouter2 pageRouter;

    public FrameLayout bottomView;

    /**
     * Written by showViewForType type 0 (false when it is given a null view) and read by type 3 to
     * choose between showing and hiding the top bar.
     */
    public boolean isBottomViewVisible = true;

    public BroadcastReceiver screenReceiver;
    public ScreenshotMonitor.Listener screenshotListener;

    /**
     * Its aborted flag makes most callbacks return early, and shouldAbort is consulted once in
     * onCreateInternal before any view is built.
     */
    public final ActivityGuard activityState = new ActivityGuard(this);
    /**
     * Lets registerScreenReceiver register the receiver only when it is not already registered,
     * and lets unregisterScreenReceiver skip the call when it is not.
     */
    public boolean  isReceiverRegistered = false;
    
    /**
     * Static, so it is shared by every instance: set in initViews, cleared in onFrameDestroy and
     * cleanupOnExit, and handleLaunchIntent does nothing while it is false.
     */
    public static boolean isPageReady;

    public ActivityLifecycleObserver.Listener pageChangeListener;
    
    public MapLifecycleHolder mapLifecycle;
    /**
     * Set once at the start of initViews; it also keeps initViews from running its body a second
     * time.
     */
    public boolean isViewInitialized = false;
    /**
     * Read once when the activity is constructed. When true, onCreateInternal restarts the app and
     * exits, and onFrameDestroy returns before destroying pages or exiting.
     */
    public boolean shouldRestart = RestartHelper.getInstance(AMapAppGlobal.getApplication()).needsRestart();

    /**
     * Route requests drawn or being searched; planRoutes adds to it and prunes entries flagged
     * removable, and cancelRoutesBefore cancels entries older than a given timestamp.
     */
    public ArrayList<RouteRequest> pendingRoutes = new ArrayList<>();

    public FrameLayout fragmentContainer;

    public FrameLayout splashBackground;
    public ImageView mapMaskView;
    public RelativeLayout sctxView;

    /**
     * Set at the end of setupReceivers; onResumeInternal calls flushStats only when this and
     * isHtAbilityEnabled are both true.
     */
    public boolean isSetupDone = false;
    /**
     * Cleared by initFragments when DeviceInfoService takes over the launch; resetSplash calls
     * showSplash(false) only while it is true and then sets it back to true.
     */
    public boolean showDefaultSplash = true;
    /**
     * Set true by onBackgroundSafe and false by onResumeSafe, even before the views exist;
     * isPausedState returns it.
     */
    public boolean isInBackground;
    /**
     * True from onEnterBackground until onResumeInternal; the screenshot listener ignores
     * screenshots while it is set.
     */
    public boolean isMapPaused = false;

    /**
     * One intent held while the router is missing or the activity's own intent is empty;
     * handleIntentData clears it once it has dispatched an intent with a hierarchical URI.
     */
    public Intent pendingIntent = null;
    /**
     * FIFO queue filled by dispatchOrQueue while no AJX page has been shown; onAjxPageShow routes
     * at most one entry per call.
     */
    public Deque<Intent> pendingIntents = new ArrayDeque<>();
    public PopupWindow popupWindow;
    public FrameLayout customView;
    public FrameLayout settingView;

    /**
     * The ActivityHandler holds the activity only through a weak reference, so a delayed message
     * does not keep the activity reachable; onFrameDestroy and cleanupOnExit drop everything
     * queued on it.
     */
    public final Handler handler = new ActivityHandler(this);

    public boolean isAjxShowing; //AJX在显示

    public FrameLayout splashLayout;


    /**
     * Set by setJsCallback; the screenshot listener sends it a JSON result when the cloud flag
     * "ajx_cloud_screenshot" is off.
     */
    public JsFunctionCallback jsCallback;
    public NaviController naviController;


    /**
     * Handles only message 100, which the page listener posts 500 ms after the app goes to the
     * background and removes again when it returns.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<NewMapActivity> activityRef;

        public ActivityHandler(NewMapActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Messages that arrive after the activity has been collected are dropped without effect.
         */
        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                // Message 100: the app has left the foreground
                if (msg.what == 100) {
                    // Uses the current top activity, not the referenced one, and shows the toast
                    // only when that top activity is a NewMapActivity and config
                    // "ajx_cloud_appSwitch" is true (true by default); the text is the app name
                    // followed by a fixed suffix.
                    Activity activity = AMapAppGlobal.getTopActivity();
                    if (activity instanceof NewMapActivity
                        && ServiceLocator.get(ConfigService.class).getBoolean("ajx_cloud_appSwitch", true)) {
                        ServiceLocator.get(ToastService.class).show(activity.getResources().getString(com.autonavi.minimap.common.R.string.app_name) + "已进入后台");
                    }
                }

            }
        }
    }

    /**
     * Installed through FrameworkHooks in initFragments; pages of any other type are ignored, and
     * only AlertViewController pages are passed to PageTracker.
     */
    public static class PageCallback implements FrameworkHooks.PageCreatedListener {
        @Override
        public void onPageCreated(ConversationInfo page) {
            if (page instanceof AlertViewController) {
                PageTracker.track((AlertViewController) page);
            }

        }
    }

    /**
     * Installed as the framework's debug switch and always reports it as off.
     */
    public static class ConditionChecker implements FrameworkHooks.DebugSwitch {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }

    /**
     * Lets the page framework turn a class name into a page class: PageRegistry is asked first,
     * then the app environment's action provider. The result is null when the registry has no
     * match and no app environment is available.
     */
    public static class ClassResolver implements FrameworkHooks.ClassLookup {
        @Override
        public Class<?> findClass(String name) {
            Class pageClass = ServiceLocator.get(PageRegistry.class).findPageClass(name);
            if (pageClass == null) {
                AppEnvironment2 appEnv = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment();
                if (appEnv != null) {
                    return appEnv.getActionProvider().resolveClass(name);
                }
            }
            return pageClass;
        }
    }

    /**
     * Installed as the framework's default handler; it declares no members of its own.
     */
    public static class EmptyCallback implements FrameworkHooks.DefaultHandler {
    }

    /**
     * Forwards every framework event triple unchanged to ActionLogger.
     */
    public static class EventLogger implements FrameworkHooks.EventListener {
        @Override
        public void onEvent(String tag, String pageName, String eventName) {
            ActionLogger.logEvent(tag, pageName, eventName);
        }
    }

    /**
     * Inner (non-static) class because cancelRoute reads the activity's pendingRoutes. The
     * constructor stores itself in request.searchCallback, which is how planRoutes and
     * cancelRoutesBefore later find and cancel an older search.
     */
    public class RouteSearchCallback implements RouteSearch.OnRouteSearchListener {
        public RouteRequest routeRequest;

        public RouteOverlay routeCalculator;

        public AMap aMap;

        public RouteSearchCallback(RouteRequest request, AMap aMap) {
            this.routeRequest = request;
            request.searchCallback = this;
            this.aMap = aMap;
        }

        /**
         * Marks the request removable and cancelled, but only while pendingRoutes is non-empty, so
         * the pruning loops drop it and a late result is ignored. Then it removes any route
         * already drawn for it.
         */
        public void cancelRoute() {
            if (pendingRoutes.size() > 0) {
                if (routeRequest != null) {
                    routeRequest.removable = true;
                    routeRequest.cancelled = true;
                }
            }

            if (routeCalculator != null) {
                routeCalculator.removeFromMap();
            }
        }

        /**
         * Results for a cancelled request are discarded. Otherwise only the first driving path is
         * drawn, in the order line, markers, pass points and extras, and the camera is then fitted
         * to the route with the request's four paddings. A null result, a null path list or an
         * empty one draws nothing.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            if (routeRequest != null && !routeRequest.cancelled) {
                if (result != null) {
                    if (result.getPaths() != null) {
                        if (!result.getPaths().isEmpty()) {
                            DrivePath path = result.getPaths().get(0);
                            if (path != null) {
                                routeCalculator = new RouteOverlay(aMap, path,
                                        routeRequest.start, routeRequest.end,
                                        routeRequest.startIcon,
                                        routeRequest.endIcon, routeRequest.lineColor, routeRequest.lineWidth);
                                routeCalculator.drawRoute();
                                routeCalculator.drawMarkers();
                                routeCalculator.drawPassPoints();
                                routeCalculator.drawExtras();
                                routeCalculator.zoomToRoute(routeRequest.paddingLeft, routeRequest.paddingRight, routeRequest.paddingTop, routeRequest.paddingBottom);
                            }
                        }
                    }
                }
            }
        }

        /**
         * planRoutes only starts driving searches, so the bus, ride and walk callbacks below are
         * left empty.
         */
        @Override
        public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        }

    }

    /**
     * Sends each framework lifecycle error to analytics under the "lifeCycleError" event together
     * with its JSON payload.
     */
    public static class LifeCycleErrorReporter
            implements FrameworkHooks.ErrorListener {
        @Override
        public void onError(String tag, JSONObject json) {
            ServiceLocator.get(AnalyticsService.class).report("lifeCycleError", json);
        }
    }

    /**
     * Hides the splash layer: transparent background, no children, GONE, and the map mask image
     * cleared. It runs 400 ms after hideSplashDelayed schedules it.
     */
    private void resetSplash(){
        splashBackground.setBackgroundColor(Color.parseColor("#00000000"));
        splashBackground.removeAllViews();
        splashBackground.setVisibility(View.GONE);
        mapMaskView.setImageDrawable(null);
        if (showDefaultSplash) {
            ServiceLocator.get(DeviceInfoService.class).showSplash(false);
        }
        showDefaultSplash =true;
    }

    /**
     * Registers this activity globally before onCreate runs, so code that reaches AMapAppGlobal
     * during creation already finds it; onResumeSafe sets it again.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        AMapAppGlobal.setActivity(this);
    }


    /**
     * The component service is told about the stop first. The page container and map lifecycle are
     * stopped only after initViews, because pageManager and mapLifecycle do not exist before it.
     */
    @Override
    public void onAppPause() {
        if (activityState.aborted) return;
        ServiceLocator.get(AppComponentService.class).dispatchMainViewStop();
        if (isViewInitialized) {
            pauseAllPages();
        }
    }

    public void destroyMapController() {
        if (this.mapController != null) {
            this.mapController.destroy();
        }
    }


    @Override
    public void onNavReady() {
        if (this.activityState.aborted) {
            return;
        }
        placeholderHook();
    }

    @Override
    public MapHolder getMapHolder() {
        return this.mapController;
    }

    /**
     * Counterpart of resumeAllPages; both depend on mapLifecycle, which setupReceivers creates.
     */
    public final void pauseAllPages() {
        pageManager.getLifecycle().dispatchStop();
        mapLifecycle.onStop();
    }


    public final void resumeAllPages() {
        pageManager.getLifecycle().dispatchStart();
        mapLifecycle.onStart();
    }

    /**
     * Routes straight through the scheme router, bypassing the queue that dispatchOrQueue applies
     * before an AJX page is shown.
     */
    public final void dispatchIntent(Intent intent) {
        pageRouter.route(intent);


    }

    @Override
    public void handleSchemeIntent(Intent intent) {
        dispatchIntent(intent);
    }

    /**
     * Creates mapLifecycle and the screen receiver but does not register the receiver;
     * registerScreenReceiver does that on every resume and onEnterBackground unregisters it. It
     * must run before the first resume, or the receiver field would still be null when registered.
     */
    public final void setupReceivers() {
        this.mapLifecycle = new MapLifecycleHolder();
        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off stops location unless background locating is allowed; screen on
                // restarts it only when device location is enabled. Each of the three branches
                // passes TinkerUpdater.cancelDownload a reason and a detail, for example "network"
                // and the current network type.
                String action = intent.getAction();
                if (action.equals("android.intent.action.SCREEN_OFF")) {
                    if (!ServiceLocator.get(AppConfig2.class).isLocateInBackground()) {
                        ServiceLocator.get(LocationService.class).stopLocation();
                    }
                    TinkerUpdater.getInstance(NewMapActivity.this).cancelDownload(NewMapActivity.this, "screen", "off");
                } else if (action.equals("android.intent.action.SCREEN_ON")) {
                    if (DeviceSettings.isLocationEnabled()) {
                        ServiceLocator.get(LocationService.class).startLocation();
                    }
                    TinkerUpdater.getInstance(NewMapActivity.this).cancelDownload(NewMapActivity.this, "screen", "on");
                } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    String netType = NetworkUtils.getNetworkType();
                    TinkerUpdater.getInstance(NewMapActivity.this).cancelDownload(NewMapActivity.this, "network", netType);
                }
            }
        };

        ScreenshotMonitor.init(this.getApplication(), ScreenshotConfig.create(this));
        this.screenshotListener = new ScreenshotMonitor.Listener() {   //截屏监听器
            @Override
            public void onScreenshot(String filePath) {
                if (!isMapPaused) {
                    reportCurrentPage();
                    if (ServiceLocator.get(ConfigService.class).getBoolean
                            ("ajx_cloud_screenshot", true)) {
                        DialogUtils.showDialog(NewMapActivity.this.getString(com.autonavi.minimap.common.R.string.screenshot_alert_title),
                                NewMapActivity.this.getString(com.autonavi.minimap.common.R.string.screenshot_alert_message),
                                NewMapActivity.this.getString(com.autonavi.minimap.common.R.string.screenshot_alert_ok));
                    } else if (jsCallback != null) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("screenCaptured", true);
                            obj.put("imgFilePath", "file://" + filePath);
                        } catch (JSONException e) {
                            ErrorReporter.report(e);
                        }
                        jsCallback.callback(obj);
                    }

                }
            }
        };


        // The listener has to be set before start; the page listener's onForeground repeats these
        // two calls because onBackground stops the monitor.
        ScreenshotMonitor.getInstance().setListener(this.screenshotListener);   //注册截屏管理器
        ScreenshotMonitor.getInstance().start();  //启动截屏管理器
        this.isSetupDone = true;

        // Registered last, after isSetupDone is set and the screenshot monitor is running.
        initPageListener();
    }

    /**
     * Unregisters any earlier listener first, so repeated calls leave at most one listener from
     * this activity registered.
     */
    public final void initPageListener() {
        removePageListener();
        this.pageChangeListener = new ActivityLifecycleObserver.Listener() {
            @Override
            public void onBackground(@NonNull Class<?> pageCls) {
                ScreenshotMonitor.getInstance().stop();

                handler.sendEmptyMessageDelayed(100, 500);
            }

            @Override
            public void onForeground(@NonNull Class<?> pageCls) {
                ScreenshotMonitor.getInstance().setListener(screenshotListener);
                ScreenshotMonitor.getInstance().start();

                handler.removeMessages(100);
                // Only when the cloud switch reads 1 is the risk check run at all; a detected risk
                // ends the process immediately.
                if (isSecurityCheckActive()) {
                    if (SecurityChecker.isRiskDetected(getApplicationContext())) {
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onChanged(@NonNull Class<?> pageCls) {
            }
        };
        ActivityLifeCycleManager.getInstance().registerListener(this.pageChangeListener);
    }

    /**
     * Leaves the field set; initPageListener overwrites it right after calling this.
     */
    public final void removePageListener() {
        if (this.pageChangeListener != null) {
            ActivityLifeCycleManager.getInstance().unregisterListener(this.pageChangeListener);
        }
    }

    /**
     * Order of pausing: flag the map paused, pause navigation, pause pages, drop the screen
     * receiver, pause the map, push views, then the map lifecycle. onResumeInternal undoes these
     * steps.
     */
    public final void onEnterBackground() {
        isMapPaused = true;
        if (this.naviController != null) {
            this.naviController.onPause();
        }
        pageManager.getLifecycle().dispatchPause();
        unregisterScreenReceiver();
        if (this.mapController != null) {
            this.mapController.onPause();
        }
        onPlaceholder();
        PushViewManager.getInstance().onPause();
        mapLifecycle.onPause();
    }

    /**
     * Does nothing until initViews has set isPageReady. Data on an intent relaunched from history
     * is cleared before postIntentDelayed picks an intent to dispatch.
     */
    public final void handleLaunchIntent() {
        if (!isPageReady) {
            return;
        }

        clearRestartFlags(getIntent());
        postIntentDelayed();
        LaunchMonitor.getInstance().onMapReady();
    }

    /**
     * View type codes: 0 bottom area, 1 custom area, 2 full-screen popup, 3 status-bar-height top
     * bar; onViewRemove uses the same codes. Types 0 and 1 add views without removing old ones, so
     * earlier views stay until onViewRemove clears them, and a null view only hides the area.
     */
    @Override
    public void showViewForType(int viewType, View view) {
        switch (viewType) {
            case 0:
                if (view == null) {
                    this.isBottomViewVisible = false;
                    bottomView.setVisibility(View.GONE);
                    return;
                }
                this.isBottomViewVisible = true;
                bottomView.setVisibility(View.VISIBLE);
                bottomView.addView(view);
                return;
            case 1:
                if (view == null) {
                    customView.setVisibility(View.GONE);
                    return;
                }
                customView.setVisibility(View.VISIBLE);
                customView.addView(view);
                return;
            case 2:
                // The popup fills the screen with a transparent background, takes focus and closes
                // on outside touch; it is anchored to settingView at the bottom, and onBackPressed
                // dismisses it before anything else.
                this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                this.popupWindow.setFocusable(true);
                this.popupWindow.setOutsideTouchable(true);
                this.popupWindow.showAtLocation(this.settingView, Gravity.BOTTOM, 0, 0);
                return;
            case 3:
                // With the bottom area visible, the top bar gets exactly the status bar's height
                // and a black background; with it hidden, the bar is hidden too.
                if (this.isBottomViewVisible) {
                    int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(this);
                    RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                    this.topView.setLayoutParams(topViewParams);
                    this.topView.setVisibility(View.VISIBLE);
                    this.topView.setBackgroundColor(Color.parseColor("#000000"));
                    return;
                }
                this.topView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public RelativeLayout getSctxView() {
        return this.sctxView;
    }

    /**
     * Hides, rather than detaches, the last-added child of the fragment container; an empty or
     * missing container is left alone.
     */
    public void removeLastSplashChild() {
        if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
            fragmentContainer.getChildAt(fragmentContainer.getChildCount() - 1).setVisibility(View.GONE);
        }
    }

    /**
     * Only an AbstractBasePage on top of the conversation stack gets the key; false lets onKeyDown
     * fall back to the default handling.
     */
    public final boolean handleKeyEvent(int keyCode, KeyEvent event) {
        AlertViewController page = ConversationManager.getTopPage();
        if (!(page instanceof AbstractBasePage)) return false;

        return ((AbstractBasePage) page).handleKeyDown(keyCode, event);
    }

    /**
     * The order of steps matters: the layout must be set before any findViewById, initFragments
     * needs fragment_container, setupReceivers creates mapLifecycle, and sctxView must be looked
     * up before initMap adds the map view to it. handleLaunchIntent runs last, after isPageReady
     * is set above.
     */
    public final void initViews() {
        if (this.isViewInitialized) {
            return;
        }
        this.isViewInitialized = true;
        isPageReady = true;


        setContentView(com.autonavi.minimap.common.R.layout.map_activity);

        this.splashBackground = findViewById(com.autonavi.minimap.common.R.id.splash_bg);
        this.mapMaskView = findViewById(com.autonavi.minimap.common.R.id.mapview_mask);
        PushViewManager.setContainer(findViewById(com.autonavi.minimap.common.R.id.push_layout));

        // The status bar is made transparent, with dark or light icons chosen from the app's
        // dark-mode setting.
        ImmersiveStatusBarUtil.updateSupportFlag(true);
        if  ( ServiceLocator.get(AppConfig2.class).isDarkMode() ) {
            ImmersiveStatusBarUtil.setStatusBarDarkMode(this, Color.parseColor("#00000000"));
        } else {
            ImmersiveStatusBarUtil.setStatusBarLightMode(this, Color.parseColor("#00000000"));
        }


        initFragments();

        setupReceivers();
        // Released in cleanupOnExit.
        ServiceLocator.get(LocationService.class).init();
        this.sctxView = findViewById(com.autonavi.minimap.common.R.id.sctx_view);
        this.bottomView = findViewById(com.autonavi.minimap.common.R.id.bottom_view);
        this.customView = findViewById(com.autonavi.minimap.common.R.id.custom_view);
        this.settingView = findViewById(com.autonavi.minimap.common.R.id.setting_view);
        this.topView = findViewById(com.autonavi.minimap.common.R.id.top_view);

        initMap();

        if (DeviceSettings.isPortraitLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.splashLayout = findViewById(com.autonavi.minimap.common.R.id.splash_layout);
        ServiceLocator.get(SplashService.class).showSplash(this.splashLayout);

        handleLaunchIntent();
    }

    /**
     * Removes every fragment the fragment manager already holds, such as ones restored from saved
     * state, before a new ActivityContainer is built over the same container view.
     */
    public void initFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
        }
        ft.commit();


        // The framework hooks are installed before the page container is created, so pages it
        // starts see the class lookup and listeners.
        FrameworkHooks.setDefaultHandler(new EmptyCallback());
        FrameworkHooks.setPageCreatedListener(new PageCallback());
        FrameworkHooks.setDebugSwitch(new ConditionChecker());
        FrameworkHooks.setErrorListener(new LifeCycleErrorReporter());
        FrameworkHooks.setEventListener(new EventLogger());
        FrameworkHooks.setClassLookup(new ClassResolver());


        this.fragmentContainer = findViewById(com.autonavi.minimap.common.R.id.fragment_container);
        FrameLayout alertLayout = findViewById(com.autonavi.minimap.common.R.id.alert_layout);


        this.pageManager = new ActivityContainer(this, this.fragmentContainer, RootPage.class, new AlertContainer(alertLayout));

        setPageContainer(this.pageManager);

        // When multi-product mode is on, a non-empty stored productId is restored into
        // ProductConfig; an empty one is left unset.
        if (LaunchFlags.isMultiProductEnabled()) {
            String key = PreferenceName.save_mult_cp.toString();
            String val = ServiceLocator.get(KeyValueStore.class).get(key)
                    .getString("productId", "");
            if (!TextUtils.isEmpty(val)) {
                ProductConfig.setProductId(val);
            }
        }
        // If DeviceInfoService handles the launch with its own pages, the splash layer is dropped
        // at once and showDefaultSplash is cleared. Otherwise, only for remote package type 0, the
        // AJX home page is opened; other types open nothing here.
        if (ServiceLocator.get(DeviceInfoService.class).handleLaunch(this.pageManager)) {
            this.splashBackground.removeAllViews();
            this.splashBackground.setVisibility(View.GONE);
            this.showDefaultSplash = false;

        } else if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0) {
            PageParams params = new PageParams();
            params.putString("url", AjxPaths.HOME_PAGE_URL);
            PageNavigator.startPage(this.pageManager, Ajx3Page.class, params);
        }
    }


    /**
     * The map view is placed inside sctxView and created with the saved state. It starts at zoom
     * 12 without buildings or indoor maps, in map mode 0, with rotation, zoom buttons and the
     * location button turned off. Scale gestures and zoom-in act on the map centre.
     */
    public final void initMap() {
        this.mapController = new MapHolder(this);
        this.sctxView.addView(this.mapController.getMapView());
        this.mapController.onCreate(this.savedState);

        MapOptions options = new MapOptions();
        options.setBuildingsEnabled(false);
        options.setIndoorEnabled(false);
        options.setZoomLevel(12);
        this.mapController.setOptions(options);

        this.mapController.setMapMode(0);

        MapEventController mapEventController = new MapEventController(this.mapController);
        mapEventController.getUiSettings().setRotateGesturesEnabled(false);
        mapEventController.getUiSettings().setGestureScaleByMapCenter(true);
        mapEventController.getUiSettings().setZoomInByScreenCenter(true);
        mapEventController.getUiSettings().setZoomControlsEnabled(false);

        // naviController is created here, after the map exists; resume, pause and destroy reach it
        // only through null checks, since it is unset before initMap.
        this.naviController = new NaviController(this, this.mapController.getMap());
        mapEventController.setLocationButtonEnabled(false);

        // When the map finishes loading, launch monitoring is notified; for remote package type 0
        // the map type is set to 1 and traffic is switched off.
        mapEventController.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LaunchMonitor.getInstance().onMapReady();

                int appPackageType = RemotePackageConfig.getType(AMapAppGlobal.getApplication());
                if (appPackageType == 0) {
                    mapController.getMap().setMapType(1);
                    mapController.getMap().setTrafficEnabled(false);
                }

            }
        });
        // Returns true to consume every marker click, so the map's default click behaviour does
        // not run; the marker's attached object and the map view go to MarkerClickService.
        mapEventController.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                MapHolder mapController = mapEventController.getMapHolder();
                if (mapController != null) {
                    ServiceLocator.get(MarkerClickService.class).onMarkerClick(mapController.getMapView(), marker.getObject());
                }
                return true;
            }
        });
        // Published so that code outside this activity can reach the same event controller through
        // MapEventBridge.
        MapEventBridge.getInstance().setEventController(mapEventController);
        if (AppSettings.isSctxViewHidden()) {
            hideSctxView();
        }
    }

    /**
     * Skipped while the activity is finishing, and only hierarchical URIs are handled. Intents
     * using the app's own scheme are marked from_inner false before being dispatched or queued,
     * and pendingIntent is cleared only on this path.
     */
    private void handleIntentData(Intent intent) {
        if (!isFinishing()) {
            Uri uri = intent.getData();
            if (uri != null && !uri.isOpaque()) {
                String scheme = uri.getScheme();
                if (ThemeConfig.getScheme().equals(scheme)) {
                    intent.putExtra("from_inner", false);
                }
                dispatchOrQueue(intent);
                this.pendingIntent = null;
            }
        }
    }

    /**
     * Without a router nothing is scheduled. The activity's intent is used unless it has neither
     * data nor action, in which case a held pendingIntent replaces it; dispatch runs 150 ms later
     * on the handler.
     */
    public final void postIntentDelayed() {
        if (this.pageRouter == null) {
            return;
        }
        Intent useIntent = getIntent();
        if (this.pendingIntent != null && (useIntent == null || (useIntent.getData() == null && useIntent.getAction() == null))) {
            useIntent = this.pendingIntent;
        }

        Intent finalIntent = useIntent;
        this.handler.postDelayed(() -> handleIntentData(finalIntent), 150);
    }

    /**
     * Listens for screen off, screen on and connectivity changes; the flag check keeps a second
     * resume from registering the same receiver again.
     */
    public final void registerScreenReceiver() {
        if (!this.isReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.screenReceiver, filter);
            this.isReceiverRegistered = true;
        }
    }

    /**
     * Two paths. An intent carrying a background AJX URI opens an AJX page, or a dialog page when
     * the data sets isDialogPage true, from the top page if there is one and from the container
     * otherwise. Any other intent is either held in pendingIntent while the router is missing or,
     * when its URI is hierarchical, dispatched or queued.
     */
    public final void handleBackgroundIntent(Intent intent) {
        if (intent != null) {
            String bgUri = intent.getStringExtra("intent_background_ajx_uri");
            String bgData = intent.getStringExtra("intent_background_ajx_data");

            if (!TextUtils.isEmpty(bgUri)) {

                PageParams params = new PageParams();
                params.putString("url", bgUri);
                params.putObject("jsData", bgData);
                Class<?> targetPage = Ajx3Page.class;

                if (bgData != null) {
                    try {
                        JSONObject json = new JSONObject(bgData);
                        if (json.has("validTime") && json.has("timeStamp")) {
                            long validTime = json.optLong("validTime");
                            long timeStamp = json.optLong("timeStamp");
                            // The expiry applies only when both values are positive. Example:
                            // timeStamp 1000, validTime 5000, now 7000 gives 6000 > 5000, so the
                            // request is dropped and no page opens.
                            if (validTime > 0 && timeStamp > 0) {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - timeStamp > validTime) return;
                            }
                        }

                        if (json.has("isDialogPage")) {
                            String isDialog = json.getString("isDialogPage");
                            if (!TextUtils.isEmpty(isDialog) && StringUtils.parseBoolean(isDialog)) {
                                targetPage = Ajx3DialogPage.class;
                            }
                        }
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }

                AlertViewController currentPage = ConversationManager.getTopPage();
                if (currentPage != null) {
                    PageNavigator.startPage(currentPage, targetPage, params);
                } else {
                    PageNavigator.startPage(this.pageManager, targetPage, params);
                }
                return;
            }
            clearRestartFlags(intent);
        }
        // Without a router, only intents that have an action or data are kept, and a later one
        // overwrites an earlier one.
        if (this.pageRouter == null) {
            if (intent != null && (!TextUtils.isEmpty(intent.getAction()) || intent.getData() != null)) {
                this.pendingIntent = intent;
            }
            return;
        }
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null || uri.isOpaque()) {
            return;
        }
        // Unlike handleIntentData, every hierarchical intent arriving here is marked from_inner
        // false, whatever its scheme.
        intent.putExtra("from_inner", false);

        dispatchOrQueue(intent);
    }


    /**
     * The action becomes an empty string rather than null, which TextUtils.isEmpty in
     * handleBackgroundIntent treats as no action.
     */
    public final void clearRestartFlags(Intent intent) {
        // Relaunched from recent tasks: drop the stale launch data
        if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            intent.setData(null);
            intent.setAction("");
            intent.putExtras(new Bundle());
        }
    }

    /**
     * The top page hears about the focus change before the immersive status bar is updated.
     */
    public final void onWindowFocus(boolean hasFocus) {
        AlertViewController currentPage = ConversationManager.getTopPage();
        if (currentPage instanceof AbstractBasePage) {
            ((AbstractBasePage) currentPage).handleWindowFocusChanged(hasFocus);
        }
        ImmersiveStatusBarUtil.onActivityFocused(this);
    }

    /**
     * Does nothing when the mask view is missing or already gone; otherwise resetSplash runs 400
     * ms later on the mask view's queue.
     */
    public final void hideSplashDelayed() {
        if (this.mapMaskView == null || this.mapMaskView.getVisibility() == View.GONE) {
            return;
        }
        this.mapMaskView.postDelayed(() -> {
            resetSplash();
        }, 400L);

        if (this.mapMaskView.getDrawable() == null && this.showDefaultSplash
                && ServiceLocator.get(DeviceInfoService.class).showSplash(false)) {
            this.showDefaultSplash = true;
        }
    }

    /**
     * Uses the top of the page container's own stack, not ConversationManager's top page; an empty
     * stack ignores the press.
     */
    public final void handleBackPress() {
        ConversationInfo topPage = pageManager.getStack().getTopState();
        if (topPage != null) {
            topPage.onBackPressed();
        }
    }

    /**
     * Until an AJX page has been shown, intents with data are queued and intents without data are
     * dropped. Nothing in this class sets isAjxShowing back to false, so after the first show
     * every intent is routed at once.
     */
    public final void dispatchOrQueue(Intent intent) {
        if (!isAjxShowing) {
            if (intent != null && intent.getData() != null) {
                pendingIntents.add(intent);
            }
        } else {
            pageRouter.route(intent);
        }
    }

    @Override
    public void enqueueIntent(Intent intent) {
        dispatchOrQueue(intent);
    }


    /**
     * Runs TinkerUpdater's update check; it is called only from onResumeInternal, under the
     * isSetupDone and isHtAbilityEnabled check.
     */
    public final void flushStats() {
        TinkerUpdater.getInstance(this).checkUpdate();
    }


    public void handleCustomBack() {
        if (this.naviController != null) {
            this.naviController.handleCustomBack();
        }
    }

    /**
     * INVISIBLE keeps the map's space in the layout, so showing it again needs no relayout; both
     * methods ignore a view not yet found.
     */
    public void hideSctxView() {
        if (this.sctxView != null) {
            this.sctxView.setVisibility(View.INVISIBLE);
        }
    }

    public void showSctxView() {
        if (this.sctxView != null) {
            this.sctxView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These navigation wrappers do nothing before initMap has created naviController.
     */
    public void pauseNavi() {
        if (this.naviController != null) {
            this.naviController.pause();
        }
    }
    public void resumeNavi() {
        if (this.naviController != null) {
            this.naviController.resume();
        }
    }

    public void notifyNaviState(int state) {
        if (this.naviController != null) {
            this.naviController.notifyState(state);
        }
    }


    @Override
    public boolean isPausedState() {
        return isInBackground;
    }

    /**
     * The flag is reset even when nothing was registered, so the next resume registers again.
     */
    public final void unregisterScreenReceiver() {
        if (this.isReceiverRegistered) {
            unregisterReceiver(this.screenReceiver);
        }
        this.isReceiverRegistered = false;
    }


    /**
     * Marks an AJX page as shown before anything else, so intents routed from now on skip the
     * queue. For remote package type 1 with a page on top, the splash fades after 400 ms; for
     * other types it is removed at once. Only one queued intent is routed per call; for example,
     * three queued intents need three calls to drain.
     */
    @Override
    public void onAjxPageShow(IAjxContext context) {
        this.isAjxShowing = true;
        AjxStartupTracker.getInstance().onShown();
        ServiceLocator.get(AppComponentService.class).dispatchComponentAction(null, "onAjxShow", null);
        AlertViewController currentPage = ConversationManager.getTopPage();
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            if (currentPage != null) {
                hideSplashDelayed();

                ServiceLocator.get(DeviceInfoService.class).showSplash(true);
            }
        } else {
            this.splashBackground.setBackgroundColor(Color.parseColor("#00000000"));

            mapMaskView.setImageDrawable(null);
            this.splashBackground.removeAllViews();
            this.splashBackground.setVisibility(View.GONE);
        }

        AppInitializer.onPageShown();
        if (!pendingIntents.isEmpty()) {
            pageRouter.route(pendingIntents.poll());
        }
    }


    /**
     * The first intent delivered after a cold start switches the launch flags to hot start. Before
     * the views exist the intent goes to the base class instead of handleBackgroundIntent.
     */
    @Override
    public void onIntentDispatch(Intent intent) {
        if (!this.activityState.aborted) {
            ServiceLocator.get(AppComponentService.class).dispatchMainViewNewIntent(intent);
        }
        if (LaunchFlags.isColdStart()) {
            LaunchFlags.setHotStart(true);
            LaunchFlags.setColdStart(false);
        }
        if (this.isViewInitialized) {
            handleBackgroundIntent(intent);
        } else {
            super.onIntentDispatch(intent);
        }
    }

    /**
     * Marks the activity as in the background even before initViews; the page and map pause steps
     * run only once views exist.
     */
    @Override
    public void onBackgroundSafe() {
        if (this.activityState.aborted) {
            return;
        }
        ServiceLocator.get(AppComponentService.class).dispatchMainViewPause();
        this.isInBackground = true;
        if (this.isViewInitialized) {
            onEnterBackground();
        }
    }

    /**
     * The global activity is set before the abort check, so it points here even when the rest is
     * skipped.
     */
    @Override
    public void onResumeSafe() {
        AMapAppGlobal.setActivity(this);
        if (this.activityState.aborted) {
            return;
        }
        ServiceLocator.get(AppComponentService.class).dispatchMainViewResume();
        SessionManager.getInstance().refresh();

        ServiceLocator.get(HostMapService.class).refresh();

        ActionLogger.begin();
        ActionLogger.log("onActivityResume", null);

        this.isInBackground = false;

        if (this.isViewInitialized) {
            onResumeInternal();
        }
    }

    /**
     * Mirrors onEnterBackground. The map resumes, naviController is added as a location listener
     * (removed again in onFrameDestroy), the map is marked unpaused, the update check runs when
     * allowed, the screen receiver is registered, and then pages, the map lifecycle and push views
     * resume.
     */
    public final void onResumeInternal() {
        AppStateMonitor.getInstance().setBackground(false);


        ResumeNotifier.notifyResumed();
        if (this.mapController != null) {
            this.mapController.onResume();
        }
        if (this.naviController != null) {
            ServiceLocator.get(LocationService.class).addLocationListener(this.naviController);
            this.naviController.onResume();
        }
        this.isMapPaused = false;
        AppInitializer.onResume();
        boolean htAbilityEnabled = isHtAbilityEnabled();
        if (this.isSetupDone && htAbilityEnabled) {
            flushStats();
        }
        registerScreenReceiver();
        pageManager.getLifecycle().dispatchResume();
        mapLifecycle.onResume();

        PushViewManager.getInstance().onResume();
    }

    /**
     * Counterpart of onAppPause: the component service hears the start first, then pages and the
     * map lifecycle are started once views exist.
     */
    @Override
    public void onResumeBackground() {
        if (this.activityState.aborted) {
            return;
        }
        ServiceLocator.get(AppComponentService.class).dispatchMainViewStart();
        if (this.isViewInitialized) {
            resumeAllPages();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.isViewInitialized) {
            onWindowFocus(hasFocus);
        }
    }

    /**
     * Tells app components that the page at the given path left the stack, passing the path under
     * the key "path".
     */
    @Override
    public void notifyExitPage(String url) {
        if (this.activityState.aborted) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("path", url);
        ServiceLocator.get(AppComponentService.class).dispatchComponentAction(null, "exitPageStack", bundle);
    }

    /**
     * Sends the component service the main-view destroy event and, when views exist, tears down
     * the frame.
     */
    @Override
    public void onStopSafe() {
        if (this.activityState.aborted) {
            return;
        }
        ServiceLocator.get(AppComponentService.class).dispatchMainViewDestroy();
        if (this.isViewInitialized) {
            onFrameDestroy();
        }
    }

    /**
     * Releases resources, navigation and the map, and stops page tracking. With shouldRestart set
     * it returns before the pages are destroyed. Otherwise pages are destroyed, mapLifecycle is
     * dropped, the AJX service is stopped and the process exits.
     */
    public final void onFrameDestroy() {
        ActionLogger.begin();
        ActionLogger.log("NewMapActivity onDestroyOver", null);
        ResourceCleaner.release();
        if (this.naviController != null) {
            ServiceLocator.get(LocationService.class).removeLocationListener(this.naviController);
            this.naviController.destroy();
        }
        isPageReady = false;
        this.handler.removeCallbacksAndMessages(null);
        if (this.mapController != null) {
            this.mapController.onDestroy();
        }
        removePageListener();
        if (this.shouldRestart) {
            return;
        }
        pageManager.getLifecycle().dispatchDestroy();
        this.mapLifecycle = null;
        Ajx.getInstance().stopService(AjxPaths.SERVICE_PATH);
        System.exit(0);
    }

    /**
     * Uses the same type codes as showViewForType; for type 2 the popup is dismissed if showing
     * and then forgotten.
     */
    @Override
    public void onViewRemove(int viewType) {
        switch (viewType) {
            case 0:
                bottomView.removeAllViews();
                return;
            case 1:
                customView.removeAllViews();
                return;
            case 2:
                if (this.popupWindow != null) {
                    if (this.popupWindow.isShowing()) {
                        this.popupWindow.dismiss();
                    }
                    this.popupWindow = null;
                    return;
                }
                return;
            case 3:
                topView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Order of shutdown: quit the looper service, release device info, clean up, finish, kill this
     * package's background processes, then exit the process. The channel is cleared here only
     * while the router is active, and cleanupOnExit clears it again in any case.
     */
    @Override
    public void onExitApp() {
        ActionLogger.begin();
        ActionLogger.log("NewMapActivity onExitApp", null);
        LooperService.getInstance().quit();
        ServiceLocator.get(DeviceInfoService.class).release();
        if (this.pageRouter != null &&
                this.pageRouter.isActive()) {
            AppInfo2.setChannel(null);
        }
        cleanupOnExit();
        finish();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
        System.exit(0);
    }

    /**
     * Always returns true. The platform bridge is released only for remote package type 1; the
     * location service release pairs with the init call in initViews.
     */
    public boolean cleanupOnExit() {
        isPageReady = false;
        ServiceLocator.get(ToastService.class).cancel();
        this.handler.removeCallbacksAndMessages(null);

        AppInfo2.reset();
        AppInfo2.setChannel(null);
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            PlatformBridge.release();
        }

        ServiceLocator.get(LocationService.class).release();

        SCTXServiceManager.getService(IAMapNaviService.class).destroy();

        ScreenshotMonitor.getInstance().stop();

        return true;
    }


    /**
     * Without the required permissions the activity hands over to SplashActivity and finishes
     * before anything is registered. The global registration and router are set up before the
     * abort check, so they exist even when creation stops there. A pending restart ends the
     * process before any view is built.
     */
    @Override
    public void onCreateInternal(Bundle savedInstance) {
        if (!ServiceLocator.get(PermissionManager.class).hasRequiredPermissions()) {
            super.startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        AMapAppGlobal.setNewMapActivity(this);
        this.savedState = savedInstance;
        ActivityProvider.register(this);
        this.pageRouter = new SchemeRouter2(this);
        // Listening from the start, so a page's ready message that comes before any scheme is heard.
        SchemeRouter.getInstance();

        if (this.activityState.shouldAbort()) {
            return;
        }

        if (this.shouldRestart) {
            RestartHelper.restart(this);
            finish();
            System.exit(0);
            return;
        }

        ServiceLocator.get(AppComponentService.class).dispatchMainViewCreate(this, savedInstance);

        initViews();
    }

    /**
     * Replaces any earlier callback; only the screenshot listener reads it.
     */
    @Override
    public void setJsCallback(JsFunctionCallback callback) {
        this.jsCallback = callback;
    }


    /**
     * Permission results go only to the component service, and not at all after the activity was
     * aborted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.activityState.aborted) {
            return;
        }
        ServiceLocator.get(AppComponentService.class).dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every result goes to the scheme test module, the result dispatcher and the top page,
     * whatever its code. Codes 1008 and 1009 are additionally routed to the app and
     * floating-window modules.
     */
    @Override
    public void onActivityResultSafe(int requestCode, int resultCode, Intent data) {
        if (!this.activityState.aborted) {
            ServiceLocator.get(AppComponentService.class).dispatchMainViewResult(requestCode, resultCode, data);
        }
        ModuleSchemeTest.onActivityResult(getApplicationContext(), requestCode, resultCode, data);
        ActivityResultDispatcher.dispatch(requestCode, resultCode, data);

        AlertViewController currentPage = ConversationManager.getTopPage();
        if (currentPage instanceof AbstractBasePage) {
            ((AbstractBasePage) currentPage).handleActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 1008) {
            ModuleAmapApp.onActivityResult(getApplicationContext(), requestCode, resultCode, data);
        } else if (requestCode == 1009) {
            ModuleFloatingWindow.onActivityResult(requestCode);
            // The overlay permission is read after the settings screen returns. The listener list
            // is copied before iterating, so a listener may add another one during its callback
            // without breaking the loop; the clear afterwards removes every listener, the new ones
            // too.
            boolean granted = Settings.canDrawOverlays(this);
            for (OverlayPermissionListener listener : new ArrayList<>(overlayPermissionListeners)) {
                listener.onResult(granted);
            }
            overlayPermissionListeners.clear();
        }
    }

    /**
     * An open popup consumes the first back press. Otherwise the page stack handles it, and the
     * base class's back handling is never called here, so back alone does not finish the activity.
     * An IllegalStateException from the stack is reported instead of thrown.
     */
    @Override
    public void onBackPressed() {
        if (!this.activityState.aborted) {
            ServiceLocator.get(AppComponentService.class).dispatchMainViewBackPressed();
        }
        try {
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
                return;
            }
            if (this.isViewInitialized) {
                handleBackPress();
            }
        } catch (IllegalStateException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Before initViews every key goes straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.isViewInitialized && handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the page path as {"path": pagePath} on the "system" channel under the event name
     * "dri-screenshot-a".
     */
    public final void sendScreenshotEvent(String pagePath) {
        JSONObject map = new JSONObject();
        try {
            map.put("path", pagePath);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        EventDispatcher.send("system", "dri-screenshot-a", map);
    }

    /**
     * Only the last page in the list is reported. For AJX pages the top of StringStack, when
     * non-empty, replaces the page's JS path; web pages report their URL and the native download
     * page a fixed name; other page types send nothing.
     */
    public final void reportCurrentPage() {
        List<ConversationInfo> pageList = ConversationManager.getPageList();
        if (pageList == null || pageList.isEmpty()) {
            return;
        }
        int pageCount = pageList.size();
        AlertViewController currentPage = ConversationManager.getPageAt(pageCount - 1);
        if (currentPage != null) {
            PageType viewType = currentPage.getPageType();
            if (viewType == PageType.AJX3_PAGE) {
                Ajx3Page ajxPage = (Ajx3Page) currentPage;
                String pagePath = ajxPage.getAjxView().getAjxContext().getJsPath();
                if (StringStack.getInstance().size() > 0) {
                    pagePath = StringStack.getInstance().peek();
                }
                sendScreenshotEvent(pagePath);
            } else if (viewType == PageType.WEB_VIEW_PAGE) {
                WebViewPage webPage = (WebViewPage) currentPage;
                String url = webPage.getWebViewUrl();
                sendScreenshotEvent(url);
            } else if (viewType == PageType.NATIVE_DOWNLOAD_PAGE) {
                sendScreenshotEvent("MultiDownLoadPage");
            }
        }
    }


    /**
     * Registers with ActivityResultDispatcher, scoped to this activity, unlike the overlay
     * overload below, which keeps listeners in this class.
     */
    public void addListener(ActivityResultDispatcher.Listener listener) {
        ActivityResultDispatcher.addListener(this, listener);
    }

    /** Told once whether the overlay permission is granted when its settings screen (1009) returns. */
    public void addListener(OverlayPermissionListener listener) {
        overlayPermissionListeners.add(listener);
    }

    /**
     * Called once per registration with the result of Settings.canDrawOverlays.
     */
    public interface OverlayPermissionListener {
        void onResult(boolean granted);
    }

    public void onPlaceholder() {
    }

    /**
     * Ignored until the views exist; afterwards ConversationManager passes the new configuration
     * on.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isViewInitialized) {
            applyConfiguration(newConfig);
        }
    }

    public final void applyConfiguration(Configuration config) {
        ConversationManager.onConfigurationChanged(config);
    }

    /**
     * Reads "securityCheckSwitch" from the JSON stored under "ajx_cloud_nativeDepend". A value
     * that is not a JSON object is reported and yields false, and any switch value other than 1
     * also yields false.
     */
    public static boolean readSecurityCheckSwitch() {
        boolean ret = false;
        try {
            String key = "ajx_cloud_nativeDepend";
            String value = ServiceLocator.get(ConfigService.class).getString(key, "");
            JSONObject config = new JSONObject(value);
            int securityCheckSwitch = config.optInt("securityCheckSwitch", 0);
            if (securityCheckSwitch == 1) {
                ret = true;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return ret;
    }

    public static boolean isSecurityCheckActive() {
        return readSecurityCheckSwitch();
    }

    /**
     * Starts from enabled. An empty config returns true without parsing. Otherwise the app version
     * is compared with each entry of YYHOT.AndroidHTAbilityDisable. Example: list ["1.0", "2.0"]
     * with version "2.0" gives false. A parse error is reported and leaves the result true.
     */
    public static boolean isHtAbilityEnabled() {
        boolean ret = true;
        boolean isEnable = true;
        try {
            String HT_KEY = "YYHOT";
            String key = "ajx_cloud_nativeCloud";
            String value = ServiceLocator.get(ConfigService.class).getString(key, "");
            if (TextUtils.isEmpty(value)) {
                return true;
            }
            JSONObject config = new JSONObject(value);
            JSONObject significationConfig = config.optJSONObject(HT_KEY);
            if (significationConfig != null) {
                JSONArray disableList = significationConfig.optJSONArray("AndroidHTAbilityDisable");
                if (disableList != null) {
                    for (int i = 0; i < disableList.length(); ++i) {
                        if (AppInfo2.getVersionName().contentEquals(disableList.get(i).toString())) {
                            isEnable = false;
                        }
                    }
                }
            }
            ret = isEnable;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return ret;
    }

    /**
     * "verifyConfig" is itself a JSON string inside the outer JSON object and is parsed a second
     * time. Any failure along the way yields false without a report.
     */
    public static boolean isLeakRouteSearchEnabled() {
        boolean ret = false;
        try {
            String key = "ajx_cloud_nativeDepend";
            String value = ServiceLocator.get(ConfigService.class).getString(key, "");
            JSONObject config = new JSONObject(value);
            String verifyConfigJson = config.optString("verifyConfig");
            JSONObject verifyConfig = new JSONObject(verifyConfigJson);
            int configValue = verifyConfig.optInt("leak_routeSearch_sw_2", 0);
            if (configValue == 1) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public final void placeholderHook() {
    }

    /**
     * Needs a map: the given aMap or, failing that, the activity's map. The new request is added;
     * the newest timestamp wins and every older request is cancelled. Example: timestamps 5, 9, 9
     * cancel the 5; both 9s are kept, and latestRequest becomes the later 9 in list order.
     */
    public void planRoutes(RouteRequest request, final AMap aMap, List<LatLonPoint> trajectory) {
        if (aMap != null || (this.mapController != null)) {
            if (aMap != null || this.mapController.getMap() != null) {
                pendingRoutes.add(request);
                long timestamp = 0;
                RouteRequest latestRequest = null;

                for (RouteRequest r : pendingRoutes) {
                    if (r.timestamp > timestamp) {
                        timestamp = r.timestamp;
                    }
                }

                for (RouteRequest r : pendingRoutes) {
                    if (r.timestamp == timestamp) {
                        latestRequest = r;
                    } else {
                        // Searched requests are cancelled through their callback, which flags them
                        // removable because the list is non-empty. Overlay-only requests are
                        // flagged here only when an overlay was drawn, so one with no overlay yet
                        // is neither flagged nor pruned.
                        if (r.useRouteSearch) {
                            if (r.searchCallback != null) {
                                r.searchCallback.cancelRoute();
                            }
                        } else if (r.overlay != null) {
                            r.removable = true;
                            r.cancelled = true;
                            r.overlay.removeFromMap();
                        }
                    }
                }

                // Both branches drop the same removable entries; the switch chooses between an
                // iterator walk and a backwards index walk.
                if (isLeakRouteSearchEnabled()) {
                    for (Iterator<RouteRequest> it = pendingRoutes.iterator(); it.hasNext(); ) {
                        RouteRequest route = it.next();
                        if (route.removable) {
                            it.remove();
                        }
                    }
                } else {
                    for (int i = this.pendingRoutes.size() - 1; i >= 0; i--) {
                        RouteRequest routeRequest = pendingRoutes.get(i);
                        if (routeRequest.removable) {
                            this.pendingRoutes.remove(routeRequest);
                        }
                    }
                }
                if (latestRequest != null) {
                    // An overlay-only request draws just its start and end markers and fits the
                    // camera to those two points, with no route search.
                    if (!latestRequest.useRouteSearch) {
                        RouteOverlay routeOverlay = new RouteOverlay(aMap != null ? aMap : this.mapController.getMap(),
                                null, latestRequest.start, latestRequest.end,
                                latestRequest.startIcon, latestRequest.endIcon,
                                latestRequest.lineColor, latestRequest.lineWidth);
                        latestRequest.overlay = routeOverlay;
                        routeOverlay.drawMarkers();
                        routeOverlay.zoomToEndpoints(latestRequest.paddingLeft, latestRequest.paddingRight, latestRequest.paddingTop, latestRequest.paddingBottom);
                        return;
                    }
                    RouteSearchCallback callback = new RouteSearchCallback(latestRequest, aMap != null ? aMap : this.mapController.getMap());
                    RouteSearchHelper searchHelper = new RouteSearchHelper(AMapAppGlobal.getApplication());
                    searchHelper.getRouteSearch().setRouteSearchListener(callback);
                    RouteSearch.FromAndTo fromTo = new RouteSearch.FromAndTo(new LatLonPoint(latestRequest.start.latitude, latestRequest.start.longitude), new LatLonPoint(latestRequest.end.latitude, latestRequest.end.longitude));
                    RouteSearchHelper.QueryBuilder routeQuery;
                    // The trajectory is handed to the query only when it holds points; otherwise
                    // null is passed. The search answers asynchronously in
                    // RouteSearchCallback.onDriveRouteSearched.
                    if (trajectory.size() > 0) {
                        routeQuery = new RouteSearchHelper.QueryBuilder(fromTo, 1, trajectory, null, "");
                    } else {
                        routeQuery = new RouteSearchHelper.QueryBuilder(fromTo, 1, null, null, "");
                    }
                    routeQuery.setExtensions("all");
                    searchHelper.getRouteSearch().calculateDriveRouteAsyn(routeQuery.build());
                }
            }
        }
    }

    /**
     * Cancels requests strictly older than the timestamp: searched ones through their callback,
     * overlay-only ones by removing the overlay without flagging them. Flagged entries leave the
     * list only when the switch is on.
     */
    public void cancelRoutesBefore(long timestamp) {
        for (RouteRequest r : pendingRoutes) {
            if (r.timestamp < timestamp) {
                if (r.searchCallback != null) {
                    r.searchCallback.cancelRoute();
                } else if (r.overlay != null) {
                    r.overlay.removeFromMap();
                }
            }
        }
        if (isLeakRouteSearchEnabled()) {
            for (Iterator<RouteRequest> it = pendingRoutes.iterator(); it.hasNext(); ) {
                if (it.next().removable) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Intents using the app's own scheme are routed inside the app instead of starting an
     * activity. Every exception, such as a missing target activity, is reported instead of
     * propagated.
     */
    @Override
    public void startActivity(Intent intent) {
        try {

            Uri uri;
            if (intent != null && (uri = intent.getData()) != null) {
                String scheme = uri.getScheme();
                if (ThemeConfig.getScheme().equals(scheme)) {
                    dispatchIntent(intent);
                    return;
                }
            }
            super.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }


    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }
}
