/*
 * Keeps one lazily created AMapLocationClient for the whole process and passes each location fix
 * to every registered SCTXLocationListener. The constructor, startLocation, setLocationOption and
 * getLastKnownLocation all call initClient, which builds the client once under the instance lock
 * and routes its callbacks into dispatchLocation. Every fix handed out, whether pushed or read
 * back as the last known location, is wrapped in an SCTXLocation whose time has passed through
 * TimeSyncUtil.correctTimeAhead. Listeners sit in a copy-on-write list, so adding or removing one
 * during a dispatch does not disturb the loop in progress.
 */
package com.amap.sctx.driver.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.alclog.SExceptionLog;
import com.amap.sctx.service.interfaces.SCTXLocationListener;
import com.amap.sctx.service.interfaces.attribute.SCTXLocation;
import com.amap.sctx.utils.TimeSyncUtil;
import com.sharetrip.log.SLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端
 */
public class LocationClient {

    /**
     * Volatile so that the null checks outside the synchronized initClient see a client published
     * by another thread.
     */
    private volatile AMapLocationClient amapClient;
    /**
     * 回调列表
     */
    private CopyOnWriteArrayList<SCTXLocationListener> listeners = new CopyOnWriteArrayList<SCTXLocationListener>();

    /**
     * 分发定位数据
     */
    private void dispatchLocation(AMapLocation location) {
        //分发数据
        if (null != listeners && !listeners.isEmpty()) {
            // One SCTXLocation is built per fix and the same object goes to every listener, so a
            // listener that changes it affects the listeners called after it.
            SCTXLocation newLocation = new SCTXLocation(location);
            newLocation.setTime(TimeSyncUtil.correctTimeAhead(location.getTime()));

            // The loop walks a snapshot of the list, so a listener added during this loop first
            // hears the next fix.
            for (SCTXLocationListener listener : listeners) {
                listener.onLocationChanged(newLocation);
            }
        }
    }

    /**
     * 删除listener
     */
    public void removeLocationListener(SCTXLocationListener listener) {
        SLog.i("sctxLocationClient", "removeLocationListener", "");
        if (null != listeners) {
            // Removing a listener that was never added leaves the list unchanged.
            listeners.remove(listener);
        }
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        SLog.i("sctxLocationClient", "startLocation", "");
        // Calling initClient here retries creation if an earlier attempt threw, so start can still
        // work after a failed construction.
        initClient();
        if (null != amapClient) {
            amapClient.startLocation();
        }
    }

    /**
     * 关闭定位
     */
    public void stopLocation() {
        SLog.i("sctxLocationClient", "stopLocation", "");
        // Unlike start, stop does not create the client, so it does nothing if the client was
        // never built.
        if (null != amapClient) {
            amapClient.stopLocation();
        }
    }

    /**
     * Private, so the only instance is the one built by InstanceHolder.
     */
    private LocationClient() {
        initClient();
    }

    private synchronized void initClient() {
        if (null != amapClient) {
            return;
        }
        try {
            // If anything here throws, amapClient stays null; startLocation, setLocationOption
            // and getLastKnownLocation try to create it again.
            AMapLocationClient client = new AMapLocationClient(SCTXConfig.getApplicationContext());
            client.setLocationListener(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation location) {
                    dispatchLocation(location);
                }
            });
            // The field is assigned only after the listener is attached, so no thread can see a
            // client that is not yet wired to dispatchLocation.
            amapClient = client;
        } catch (Exception e) {
            SExceptionLog.e("sctxLocationClient", "Init-Error", e);
        }
    }

    /**
     * 获得最后已知位置
     */
    public SCTXLocation getLastKnownLocation() {
        initClient();
        if (null != amapClient) {
            AMapLocation location = amapClient.getLastKnownLocation();
            // The SDK may have no cached fix yet; callers must handle null.
            if (location == null) {
                return null;
            }

            SCTXLocation newLocation = new SCTXLocation(location);
            newLocation.setTime(TimeSyncUtil.correctTimeAhead(location.getTime()));
            return newLocation;
        }
        return null;
    }

    /**
     * The JVM initialises this holder class once, on first use, so INSTANCE is built lazily and
     * exactly once without explicit locking.
     */
    public static class InstanceHolder {
        private static final LocationClient INSTANCE = new LocationClient();

        public static LocationClient getInstance() {
            return INSTANCE;
        }
    }

    public static LocationClient getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 设置定位参数
     *
     * @param overWriteOption
     *         SCTX层，需要进行的覆写的操作
     */
    public void setLocationOption(AMapLocationClientOption overWriteOption) {
        // A null option is ignored without a log line.
        if (null == overWriteOption) {
            return;
        }
        // 强制打开感应器
        overWriteOption.setSensorEnable(true);
        SLog.i("sctxLocationClient", "setLocationOption", overWriteOption.toString());
        initClient();
        if (null != amapClient) {
            // The caller's option object itself was changed above, so the caller's object now also
            // has the sensor enabled.
            amapClient.setLocationOption(overWriteOption);
        }
    }

    /**
     * 添加定位回调
     */
    public void addLocationListener(SCTXLocationListener listener) {
        SLog.i("sctxLocationClient", "addLocationListener", "");
        if (null != listeners) {
            // The contains check keeps duplicates out, so a listener added twice still receives
            // each fix only once.
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }
}
