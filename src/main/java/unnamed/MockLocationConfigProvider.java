/*
 * Plays the configured points as GPS locations. start registers and enables LocationManager's GPS
 * test provider. It then posts post on the main-thread handler, and post reschedules itself every
 * interval until it reaches the last point and removes the provider. next is the shared cursor
 * between those posts.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays the configured points, one per interval, as the GPS provider's locations (a test
 * provider of LocationManager), also handing each to the listener given to start; stops after
 * the last point.
 */
public class MockLocationConfigProvider {
    public final Context context;
    public final MockLocationConfig config;
    /**
     * Bound to the main looper, so every location is set and handed to the listener on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LocationListener listener;
    /**
     * Index of the point the next post will send. start resets it to 0.
     */
    public int next;

    public MockLocationConfigProvider(Context context, MockLocationConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * A config without points gives no locations; a system that refuses mock locations is reported.
     */
    public void start(LocationListener listener) {
        if (config == null || config.points == null || config.points.length == 0) {
            return;
        }
        this.listener = listener;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Throws SecurityException when the app is not allowed to supply mock locations. That
            // is reported, and no point is posted.
            manager.addTestProvider(LocationManager.GPS_PROVIDER, false, true, false, false, true, true, true,
                    Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
            manager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
        } catch (SecurityException e) {
            ErrorReporter.report(e);
            return;
        }
        next = 0;
        handler.post(() -> post(manager));
    }

    public void post(LocationManager manager) {
        // Each point is [longitude, latitude], so index 0 goes to longitude.
        double[] point = config.points[next++];
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(point[0]);
        location.setLatitude(point[1]);
        location.setAccuracy(1);
        location.setTime(System.currentTimeMillis());
        // The fix gets wall-clock time, elapsed-realtime nanos and an accuracy of 1 m, because
        // LocationManager rejects incomplete test locations.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        manager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        // With 3 points and interval 1000, locations go out at 0, 1000 and 2000 ms, and the
        // provider is removed right after the third.
        if (next < config.points.length) {
            handler.postDelayed(() -> post(manager), config.interval);
        } else {
            manager.removeTestProvider(LocationManager.GPS_PROVIDER);
        }
    }
}
