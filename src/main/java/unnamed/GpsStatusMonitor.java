/*
 * Forwards satellite status to LocationSdkHub, using GnssStatus callbacks on Android N and later
 * and the older GpsStatus listener below that. The constructor builds only the listener that
 * matches the running SDK level. startListening and stopListening branch on the same check, so
 * they register and remove that same listener. Each callback posts a message to a handler on the
 * given looper, or on the main looper if none is given, and delivery to LocationSdkHub happens
 * there.
 */
package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class GpsStatusMonitor {

    private static final int NOTIFY_GNSS = 1;
    private static final int NOTIFY_GPS = 2;
    public LocationManager locationManager;
    public GnssStatus.Callback gnssCallback;
    public GpsStatus.Listener gpsListener;
    public Handler handler;

    public GpsStatusMonitor(Context context, Looper callbackLooper){
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.handler = new Handler(callbackLooper == null ? Looper.getMainLooper() : callbackLooper){
            @Override
            public void handleMessage(Message msg) {
                // GNSS messages carry the status object itself. GPS messages carry nothing, so the
                // status is read again from LocationManager on the handler's thread, and a
                // SecurityException there is reported rather than thrown.
                if (msg.what == NOTIFY_GNSS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final GnssStatus status = (GnssStatus) msg.obj;
                    if (status != null) {
                        LocationSdkHub.getInstance().onGnssStatus(status);
                    }
                } else if (msg.what == NOTIFY_GPS) {
                    try {
                        final GpsStatus status = locationManager.getGpsStatus(null);
                        if (status != null)
                            LocationSdkHub.getInstance().onGpsStatus(status);
                    }catch (SecurityException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gnssCallback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    Message msg = handler.obtainMessage(NOTIFY_GNSS, status);
                    msg.sendToTarget();
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onStopped() {
                }

                @Override
                public void onFirstFix(int ttfm) {
                }
            };
        } else {
            gpsListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    // Only satellite status events are forwarded; start, stop and first-fix events
                    // are ignored.
                    if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                        Message msg = handler.obtainMessage(NOTIFY_GPS);
                        msg.sendToTarget();
                    }
                }
            };
        }
    }

    /**
     * Any exception from registration is reported instead of thrown, so callers get no signal that
     * listening failed to start.
     */
    public synchronized void startListening() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.registerGnssStatusCallback(gnssCallback);
            } else {
                locationManager.addGpsStatusListener(gpsListener);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public synchronized void stopListening() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.unregisterGnssStatusCallback(gnssCallback);
            } else {
                locationManager.removeGpsStatusListener(gpsListener);
            }
        }catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

}
