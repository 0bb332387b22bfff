package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.GpsSatellite;

import com.amap.api.location.AMapLocation;
import com.ut.device.UTDevice;

import org.json.JSONObject;

/**
 * The positioning engine run beside the route-sharing location: started and stopped with it, fed
 * each fix by LocationSdkHub, and given JSON commands while it runs. Also counts the satellites
 * used in a fix.
 */
public class LocationEngine {
    public static final String TAG = "LocationSDK";
    public static volatile AMapLocation lastLocation;
    public final Context context;
    public boolean running;
    public JSONObject lastCommand;

    public LocationEngine(Context context) {
        this.context = context;
    }

    public static void reportLocation(AMapLocation location) {
        lastLocation = location;
    }

    public static int countGpsSatellites(GpsStatus status) {
        int count = 0;
        for (GpsSatellite satellite : status.getSatellites()) {
            if (satellite.usedInFix()) {
                count++;
            }
        }
        return count;
    }

    public static int countGnssSatellites(GnssStatus status) {
        int count = 0;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            if (status.usedInFix(i)) {
                count++;
            }
        }
        return count;
    }

    public String getTag() {
        return TAG;
    }

    public String getUserId() {
        return UTDevice.getUtdid(context);
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void refresh() {
        lastCommand = null;
    }

    public synchronized void destroy() {
        running = false;
        lastCommand = null;
    }

    /** A command is taken only while the engine runs. */
    public synchronized boolean send(JSONObject command) {
        if (!running) {
            return false;
        }
        lastCommand = command;
        return true;
    }
}
