/*
 * Tracks whether GPS fixes are arriving by listening to passive GNSS updates and running a
 * timeout. Each GPS fix sets status to 0 (ready) and restarts a timer of intervalMs; if the timer
 * fires first, status becomes 1. lastStatus makes listener.onStatusChanged fire only when the
 * status actually changes, and isReady compares status with expectedState. start registers the
 * listener and arms the timer, and onStop removes both.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * GNSS采集策略
 */
public class GnssGatherStrategy extends HandlerTask {

    /**
     * Defaults to 5 s and is replaced by refreshFreq in the constructor; it is the timeout length
     * in milliseconds.
     */
    public int intervalMs = 5 * 1000;
    /**
     * A value of 0 makes isReady true while fixes keep arriving, and 1 makes it true after a
     * timeout.
     */
    public int expectedState = -1;

    public GnssGatherStrategy(AmapLooper looper, GatherCallback gatherCb, int refreshFreq, int expectedState) {
        super(looper, gatherCb);
        this.intervalMs = refreshFreq;
        this.expectedState = expectedState;
    }

    @Override
    public boolean isReady() {
        return status == expectedState;
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(timeoutTask);
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
    }

    @Override
    public void start() {
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(locationListener, looper);

        AmapHandler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, intervalMs);
        }
    }

    /**
     * Runs when no GPS fix arrived within intervalMs. lastStatus holds the last reported status, so
     * onReadyChanged fires only on a change.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 超时仍未收到GPS定位，则置为未就绪
            status = 1;
            if (lastStatus != 1) {
                // 准备状态变化，回调
                listener.onStatusChanged();
            }
            lastStatus = status;
        }
    };

    public AmapLocationListener locationListener = new AmapLocationListener("Gather_GnssStgy") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Non-GPS locations are ignored and do not restart the timer, so the timeout can fire
            // while they keep arriving.
            if (!GpsLocationChecker.isGpsLocation(location)) {
                return;
            }
            // is ready
            status = 0;
            if (lastStatus != 0) {
                // 准备状态变化，回调
                listener.onStatusChanged();
            }
            lastStatus = status;
            // Each fix pushes the deadline back. With intervalMs 5000 and fixes only at 0 s and 3
            // s, the timeout fires at 8 s.
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, intervalMs);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }
    };


}
