/*
 * Keeps one process-wide driver-location hub that receives fixes from LocationTracker, stores them
 * and drives the periodic position upload. Each fix goes to dispatchLocation, which first feeds
 * the raw fix to the RateController. Fixes with no error and non-zero coordinates are then
 * appended to LocationHistoryList and passed to registered listeners, and they update the driver
 * RouteInfo when that is enabled. Uploads run on a dedicated HandlerThread as a self-rescheduling
 * UPLOAD_TIMEOUT message whose delay is the RateController interval; adding a listener starts this
 * loop, and removing a listener or stopping location ends it unless empty-car uploads are allowed.
 * A separate one-shot path serves getOnceLocation and reverse-geocodes fixes that lack an area
 * code.
 */
package com.amap.sctx.driver.location;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.cloudconfig.CloudConfigManager;
import com.amap.sctx.cloudconfig.bean.UploadPositionCloudConfig;
import com.amap.sctx.core.routeinfo.RouteInfo;
import com.amap.sctx.core.routeinfo.RouteInfoHolder;
import com.amap.sctx.driver.net.DriverPositionUploader;
import com.amap.sctx.location.LocationRecord;
import com.amap.sctx.location.LocationTracker;
import com.amap.sctx.log.LocationLogInfo;
import com.amap.sctx.sensor.HeadingSensorManager;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.utils.TimeSyncUtil;
import com.sharetrip.log.SLog;
import com.sharetrip.log.SOLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理类，管理定位回调，管理定位历史
 */
public class DriverLocationManager {

    /**
     * The holder defers creating the singleton until getInstance is first called; JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final DriverLocationManager instance = new DriverLocationManager();

        public static DriverLocationManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * One callback instance is registered with LocationTracker, so stopLocation removes exactly
     * what startLocation added.
     */
    private final LocationTracker.LocationListener locationCallback;

    /**
     * Listeners notified for each valid fix; addLocationListener skips listeners already present
     * by equals, so each appears at most once.
     */
    private final List<LocationTracker.LocationListener> locationListeners = new ArrayList<>();
    private LocationTracker locator;
    private long lastErrorLogTime = 0;

    //速率调节类
    private final RateController rateController;
    private final HandlerThread handlerThread;
    private final Handler handler;
    /**
     * Message codes for the handler below: restore the configured interval, run one upload and
     * reschedule, and upload once without rescheduling.
     */
    private static final int RATE_CHANGE_TIMEOUT = 4100;
    private static final int UPLOAD_TIMEOUT = 4101;
    private static final int UPLOAD_NOW = 4102;
    /**
     * Defaults to 5000 ms and is replaced by the cloud config's seconds times 1000 when that
     * config exists; it is the value restored after a temporary rate change.
     */
    private int uploadInterval = 5 * 1000;//配置中的上传间隔，毫秒
    /**
     * cloudAllowEmptyUpload is handed to the RateController, while clientAllowEmptyUpload together
     * with the RateController's own flag decides whether uploads continue with no listener.
     */
    private boolean cloudAllowEmptyUpload = false;
    private boolean clientAllowEmptyUpload = false;

    private boolean naviRouteEnabled = true;

    public boolean isNaviRoute() {
        return naviRouteEnabled;
    }

    /**
     * Sends a one-off upload on the handler thread with false as the third argument, whatever
     * locationActive holds; it does not start or stop the periodic loop.
     */
    public void uploadNow() {
        handler.sendEmptyMessage(UPLOAD_NOW);
    }

    private DriverLocationManager() {
        locationCallback = location -> DriverLocationManager.this.dispatchLocation(location);
        rateController = new RateController();

        // All three message types run on this thread, so uploads and interval changes are handled
        // in order and off the caller's thread.
        handlerThread = new HandlerThread("DriverLocationManager");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case RATE_CHANGE_TIMEOUT:
                        SOLog.i("sctxLocation", "rateChangeTimeout", "",
                                "mUploadInterval : " + rateController.getInterval() + " | cloudInterval : " + uploadInterval);
                        // Restores the cloud-configured interval and empty-upload flag once a
                        // temporary rate change expires.
                        rateController.setUploadInterval(uploadInterval, cloudAllowEmptyUpload);
                        break;
                    case UPLOAD_TIMEOUT:
                        DriverPositionUploader.getInstance().uploadPosition(true, false, locationActive);
                        // Rescheduling after each upload keeps the loop going; the delay is read
                        // each time, so a new interval applies from the next upload on.
                        handler.sendEmptyMessageDelayed(UPLOAD_TIMEOUT, rateController.getInterval());
                        break;
                    case UPLOAD_NOW:
                        DriverPositionUploader.getInstance().uploadPosition(true, false, false);
                        break;
                    default:
                }
            }
        };

        // Without this config the defaults stay: a 5000 ms interval and no empty-car upload. For
        // example, intervalSeconds 3 gives 3000 ms.
        UploadPositionCloudConfig carEmptyUpload = (UploadPositionCloudConfig) CloudConfigManager.getInstance().getConfig("SCTXDriverCarEmptyUploadConfig");
        if (carEmptyUpload != null) {
            int interval = carEmptyUpload.getIntervalSeconds() * 1000;
            clientAllowEmptyUpload = carEmptyUpload.isClientAllowEmptyUpload();
            cloudAllowEmptyUpload = carEmptyUpload.isCloudAllowEmptyUpload();
            uploadInterval = interval;
            rateController.setUploadInterval(interval, cloudAllowEmptyUpload);
            SLog.i("sctxCloudConfig", "SCTXDriverCarEmptyUploadConfig",
                    "cacheConfig", "clientAllowEmptyCarUpload : " + clientAllowEmptyUpload
                            + " | cloudAllowEmptyCarUpload : " + cloudAllowEmptyUpload + " | interval : " + interval);
        }
    }

    /**
     * Starts as true. addLocationListener sets it to false and removeLocationListener sets it back
     * to true; each periodic upload is passed its current value.
     */
    private boolean locationActive = true;

    private void startUploadPosition() {
        SLog.i("sctxLocation", "startUploadDriverPosition", "");
        // Removing any pending UPLOAD_TIMEOUT first means repeated starts leave a single upload
        // loop instead of stacking several.
        handler.removeMessages(UPLOAD_TIMEOUT);
        handler.sendEmptyMessage(UPLOAD_TIMEOUT);
    }

    private void stopUploadPosition() {
        SLog.i("sctxLocation", "stopUploadDriverPosition", "");
        handler.removeMessages(UPLOAD_TIMEOUT);
    }

    public static DriverLocationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void recordOriginLocation(AMapLocation amapLocation) {
        if (rateController == null) {
            return;
        }
        try {
            if (amapLocation != null) {
                LocationRecord locationRecord = new LocationRecord();
                locationRecord.setAccuracy(amapLocation.getAccuracy());
                locationRecord.setAltitude(amapLocation.getAltitude());
                locationRecord.setBearing(amapLocation.getBearing());
                locationRecord.setLatitude(amapLocation.getLatitude());
                locationRecord.setLongitude(amapLocation.getLongitude());
                locationRecord.setLocationType(amapLocation.getLocationType());
                locationRecord.setSpeed(amapLocation.getSpeed());
                locationRecord.setTime(amapLocation.getTime());
                // Both the raw fix time and the time corrected by TimeSyncUtil.correctTimeAhead
                // are kept.
                locationRecord.setLocateTime(TimeSyncUtil.correctTimeAhead(amapLocation.getTime()));
                rateController.addRecord(locationRecord);
            } else {
                // A null fix is still passed on, as a null record.
                rateController.addRecord(null);
            }
        } catch (Throwable e) {
            SOLog.e("sctxLocation", "locationError", "originLocationError", "获取原始点位信息异常！");
        }

    }

    /**
     * 设置是否开启uploadPosition调频功能
     *
     * @param enabled enabled
     */
    public void setRateControlEnabled(boolean enabled) {
        if (rateController != null) {
            rateController.setEnabled(enabled);
        }
    }

    /**
     * 速率调节是否打开
     *
     * @return 是否有速率调节
     */
    public boolean hasRateControl() {
        return rateController != null && rateController.isEnabled();
    }

    public void setNaviRouteEnabled(boolean enabled) {
        naviRouteEnabled = enabled;
    }

    public LocationRecord getLastLocationRecord() {
        if (rateController == null) {
            return null;
        }
        return rateController.getLastRecord();
    }

    /**
     * 处理定位的回调
     *
     * @param amapLocation 定位的locationData
     */
    private void dispatchLocation(AMapLocation amapLocation) {
        // The raw fix, even if null or erroneous, reaches the RateController before any filtering.
        recordOriginLocation(amapLocation);
        if (amapLocation == null) {
            return;
        }
        // Detailed error info is logged at most once per 5200 ms window. The timestamp also
        // advances on good fixes, so a failure just after a good fix gets no detailed log; the
        // short error-code log below is written for every failing fix.
        if (System.currentTimeMillis() - lastErrorLogTime > 1000 * 5.2) {
            lastErrorLogTime = System.currentTimeMillis();
            LocationLogInfo locationErrorInfo = new LocationLogInfo(amapLocation);
            if (amapLocation.getErrorCode() != 0) {
                SOLog.w("sctxLocation", "locationError", "locationErrorCode", locationErrorInfo.getInfo().toString());
            }
        }
        if (amapLocation.getErrorCode() != 0) {
            SOLog.w("sctxLocation", "locationError", "errorCode", "errorCode:" + amapLocation.getErrorCode());
        } else {
            // A latitude or longitude of exactly 0 counts as no position; such fixes are logged
            // but not recorded, dispatched or routed.
            if (amapLocation.getLatitude() != 0 && amapLocation.getLongitude() != 0) {
                recordTraceLocation(amapLocation);
                if (locationListeners.size() > 0) {
                    for (LocationTracker.LocationListener listener : locationListeners) {
                        listener.onLocationChanged(amapLocation);
                    }
                }

                if (naviRouteEnabled) {
                    // Only the route from RouteInfoHolder.getDriver receives fixes here; with
                    // naviRouteEnabled false this class does not update it.
                    RouteInfoHolder.getDriver().updateLocation(amapLocation);
                }
            } else {
                SOLog.w("sctxLocation", "locationError", "locationNull", "");
            }
        }
    }

    private void recordTraceLocation(@NonNull AMapLocation amapLocation) {
        SCTXTraceLocation traceLocation = new SCTXTraceLocation();
        traceLocation.setLocation(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        traceLocation.setLocatetime(TimeSyncUtil.correctTimeAhead(amapLocation.getTime()));
        // A bearing of exactly 0 is replaced by the heading from HeadingSensorManager.
        traceLocation.setDirection(amapLocation.getBearing() == 0 ? HeadingSensorManager.getInstance().getHeading() : amapLocation.getBearing());
        traceLocation.setHeight(amapLocation.getAltitude());
        traceLocation.setSpeed(amapLocation.getSpeed());
        traceLocation.setAccuracy(amapLocation.getAccuracy());
        traceLocation.setType(amapLocation.getType());
        LocationHistoryList.getInstance().addLocation(traceLocation);
    }

    /**
     * 返回当前用于导航的定位信息；没有车辆位置时用最近一次定位填充后返回null
     *
     * @return RouteInfo
     */
    public RouteInfo getNaviRouteInfo() {
        // naviRouteEnabled picks the route: getDriver when true, getDriverNavi when false.
        RouteInfo driver = null;
        if (naviRouteEnabled) {
            driver = RouteInfoHolder.getDriver();
        } else {
            driver = RouteInfoHolder.getDriverNavi();
        }
        // When the route has no car position, it is filled from the tracker's last fix but null is
        // still returned, so only a later call gets the route; with no last fix the position stays
        // null.
        if (driver.getCarPosition() == null) {
            SLog.i("sctxNewCal", "getLastNaviLocation", "route getCarPosition null");
            AMapLocation location = DriverLocationManager.getInstance().getLastAMapLocation();
            if (location != null) {
                driver.setCarPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                driver.setAccuracy(location.getAccuracy());
                driver.setAltitude(location.getAltitude());
                driver.setBearing(location.getBearing());
                driver.setSpeed(location.getSpeed());
            } else {
                SLog.i("sctxNewCal", "getLastNaviLocation", "aMapLocation null");
            }
            return null;
        }
        return driver;
    }


    /**
     * 注册定位回调
     *
     * @param listener 定位回调
     */
    public void addLocationListener(LocationTracker.LocationListener listener) {
        // Every call, even one with an already registered listener, sets locationActive to false
        // and restarts the upload loop.
        locationActive = false;
        startUploadPosition();
        if (locationListeners.contains(listener)) {
            return;
        }
        locationListeners.add(listener);
    }

    public void startLocation() {
        if (locator == null) {
            // The tracker is obtained lazily on the first start and kept for stopLocation and
            // getLastAMapLocation.
            locator = LocationTracker.getInstance(SCTXConfig.getApplicationContext());
        }
        if (locator != null) {
            locator.addLocationListener(locationCallback);
            locator.startLocation();
            SOLog.i("sctxLocation", "startLocation", "", "");
        }
        //如果允许空车向云端上传信息,上传空车点位.
        if (clientAllowEmptyUpload && rateController.isEmptyUploadAllowed()) {
            // When both empty-car flags allow it, uploading starts with location itself, before
            // any listener is added.
            startUploadPosition();
        }
    }

    /**
     * 去掉定位监听器
     */
    public void removeLocationListener(LocationTracker.LocationListener locationListener) {
        locationActive = true;
        // Uploading continues after a removal only when both empty-car flags allow it; otherwise
        // the loop stops, even if other listeners are still registered.
        if (!clientAllowEmptyUpload || !rateController.isEmptyUploadAllowed()) {
            stopUploadPosition();
        }
        locationListeners.remove(locationListener);
    }

    public void stopLocation() {
        if (locator != null) {
            locator.removeLocationListener(locationCallback);
            locator.stopLocation();
            SOLog.i("sctxLocation", "stopLocation", "", "");
        }
        // Stopping location always ends uploads and empties the trace history, whatever the
        // empty-car flags say.
        stopUploadPosition();
        LocationHistoryList.getInstance().clear();
    }


    public AMapLocation getLastAMapLocation() {
        if (locator == null) {
            return null;
        }
        // Returns null until startLocation has created the tracker.
        return locator.getLocation();
    }

    public void changeUploadInterval(RateInfo info) {
        if (info == null) {
            SLog.w("sctxApush", "changerUploadInterval", "rateInfo is null");
            return;
        }
        SLog.i("uploadPosition", "rateChange", info.getType() == 0 ? "down" : "up", "mUploadInterval : " + rateController.getInterval() + " | rate : " + info);
        // The rate is in seconds; e.g. rate 2 gives 2000 ms.
        int newUploadInterval = info.getRate() * 1000;
        // Type 0 restores the configured interval at once, type 1 sets a temporary one, and other
        // types are ignored.
        if (info.getType() == 0) {
            //恢复云端配置的上传间隔
            handler.removeMessages(RATE_CHANGE_TIMEOUT);
            handler.sendEmptyMessage(RATE_CHANGE_TIMEOUT);
        } else if (info.getType() == 1) {
            // The value is clamped to at least 1000 ms and at most the current interval, so it can
            // only speed uploads up. Rate 0 becomes 1000 ms, and rate 10 with a current 5000 ms
            // stays at 5000 ms.
            if (newUploadInterval < 1000) {
                newUploadInterval = 1000;
            }
            if (newUploadInterval > rateController.getInterval()) {
                newUploadInterval = rateController.getInterval();
            }
            // The temporary interval always allows empty-car upload. The restore message is
            // rescheduled for durationSeconds * 1000 ms from now, and the long literal keeps that
            // product in long arithmetic.
            rateController.setUploadInterval(newUploadInterval, true);
            handler.removeMessages(RATE_CHANGE_TIMEOUT);
            handler.sendEmptyMessageDelayed(RATE_CHANGE_TIMEOUT, info.getDurationSeconds() * 1000L);
        }
    }

    public void getOnceLocation(AMapLocationListener listener) {
        try {
            // A fresh client is created per call; handleOnceLocation stops and destroys it when
            // its single fix arrives.
            AMapLocationClient client = new AMapLocationClient(SCTXConfig.getApplicationContext());
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setNeedAddress(true);
            clientOption.setOnceLocation(true);
            clientOption.setOnceLocationLatest(true);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            client.setLocationOption(clientOption);
            client.setLocationListener(location -> handleOnceLocation(listener, client, location));
            client.startLocation();
        } catch (Exception e) {
            SExceptionLog.e("sctxLocation", "getOnceLocation", e);
            // If setup throws, the listener gets null synchronously.
            listener.onLocationChanged(null);
        }
    }

    private void handleOnceLocation(AMapLocationListener listener, AMapLocationClient client, AMapLocation amapLocation) {
        // Zero coordinates count as a failed fix and yield null. A fix with coordinates but no
        // adcode goes to reverse geocoding before it reaches the listener.
        if ((amapLocation.getLatitude() != 0 && amapLocation.getLongitude() != 0)) {
            if (TextUtils.isEmpty(amapLocation.getAdCode())) {
                regeocode(amapLocation, new RegeocodeCallback(this, amapLocation, listener));
            } else {
                listener.onLocationChanged(amapLocation);
            }
            // The client is stopped and destroyed right away in both branches; the reverse geocode
            // uses its own GeocodeSearch.
            client.stopLocation();
            client.onDestroy();
        } else {
            client.stopLocation();
            client.onDestroy();
            listener.onLocationChanged(null);
        }
    }

    private void regeocode(AMapLocation location, GeocodeSearch.OnGeocodeSearchListener listener) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(SCTXConfig.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(listener);
            LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
            // Queries around the fix with radius 200; if building or sending the query throws, the
            // same listener gets a null result with code 0.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200, "autonavi");
            regeocodeQuery.setPoiType("190500");
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        } catch (Exception e) {
            listener.onRegeocodeSearched(null, 0);
        }
    }
}
