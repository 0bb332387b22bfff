/*
 * Watches passive GNSS fixes and flags fixes that look like drift. start registers the listener on
 * the task's looper and onStop removes it. Each GPS fix is compared with the previous one through
 * isMoving, and the result sets status. The callback's onStatusChanged fires only when status
 * differs from its last value, and isReady reports whether status is 1.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * gps漂移状态监测类
 */

public class GnssFloatStrategy extends HandlerTask
{

    /**
     * Previous GPS fix. It stays null until the first one arrives, and isMoving returns false
     * while it is null.
     */
    public AmapLocation lastLocation;

    public AmapLocationListener gnssListener = new AmapLocationListener("Gather_GnssFloatingPointStgy")
    {
        @Override
        public void onLocationChanged(AmapLocation loc)
        {
            boolean moved = false;
            // Non-GPS fixes return early, so they neither change status nor replace lastLocation.
            if (!GpsLocationChecker.isGpsLocation(loc))
            {
                return;
            }
            if (isMoving(loc, lastLocation))
            {
                moved = true;
            }

            // 1 while the fix looks like drift, 0 otherwise
            status = moved ? 1 : 0;

            // Only transitions are reported. lastStatus is updated after the comparison, so
            // repeated values stay silent.
            if (lastStatus != status)
            {
                listener.onStatusChanged();
            }
            lastStatus = status;

            lastLocation = loc;
        }

        @Override
        public void onStatusChanged(String provider, int status)
        {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider)
        {

        }
    };

    /**
     * Shifts a location by east and north meters, dividing by a radius built from R, the sine of
     * the latitude and the altitude. The longitude step is further divided by the cosine of the
     * latitude. For example, at the equator with zero altitude, 10 m east gives about 0.0000898
     * degrees of longitude.
     */
    public final AmapLocation offsetLocation(AmapLocation source, double east, double north)
    {
        double lng = source.getLongitude();
        double lat = source.getLatitude();
        double R = 6378137.0D;
        double c = Math.sin(Math.toRadians(lat));
        double r1 = Math.cos(Math.toRadians(lat));
        double a1 = 0.003352813177897D * c * c + 1.0D;
        double dLng = Math.toDegrees(east / (a1 * R + source.getAltitude()) / r1);
        double a2 = 0.010058439533691D * c * c + 0.993294373644206D;
        double dLat = Math.toDegrees(north / (a2 * R + source.getAltitude()));
        // Only position and altitude are carried over; the new location's provider is gps.
        AmapLocation des = new AmapLocation("gps", 0, -999);
        des.setLongitude(lng + dLng);
        des.setLatitude(lat + dLat);
        des.setAltitude(source.getAltitude());
        return des;
    }

    public final boolean isMoving(AmapLocation nowLocation, AmapLocation lastLocation)
    {
        if (nowLocation == null || lastLocation == null)
        {
            return false;
        }
        // Slow fixes return false before any timing checks run.
        if (nowLocation.getSpeed() < 2.7777777777777777)   // 静止状态不判断 (10 km/h)
        {
            return false;
        }
        // Expected travel is the mean speed times the seconds between fixes. For example, speeds
        // 10 and 12 over 2 s give deltaS 22 m, which is compared with the measured distance
        // deltaC.
        double speed = (nowLocation.getSpeed() + lastLocation.getSpeed()) / 2;
        double deltaTime = (nowLocation.getLocationUtcTime() - lastLocation.getLocationUtcTime()) / 1000D;
        double deltaS = speed * deltaTime;
        double deltaC = lastLocation.distanceTo(nowLocation);
        double acc = nowLocation.getAccuracy();
        double bearing = Math.toRadians(lastLocation.getBearing());
        // Within 3 s, drift is flagged when accuracy exceeds 12 or the expected and measured
        // distances differ by more than twice the accuracy. For example, acc 5, deltaS 22 and
        // deltaC 8 give 14 > 10. Fixes 3 s or more apart always end up false.
        if (deltaTime < 3)
        {
            if (Math.abs(deltaS - deltaC) > 2 * acc || acc > 12)
            {
                return true;
            }
        }
        // Within 2 s, the last fix is projected along its bearing by deltaS. Drift is flagged when
        // the new fix lies more than twice the accuracy from that projected point.
        if (deltaTime < 2)
        {
            AmapLocation loc = offsetLocation(lastLocation, Math.sin(bearing) * deltaS,
                                              Math.cos(bearing) * deltaS);
            deltaS = nowLocation.distanceTo(loc);
            if (deltaS > 2 * acc || acc > 12)
            {
                return true;
            }
        }
        return false;
    }


    public GnssFloatStrategy(AmapLooper looper, GatherCallback listener)
    {
        super(looper, listener);
    }

    @Override
    public void onStop()
    {
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(gnssListener);
    }

    @Override
    public void start()
    {
        // Passive updates are delivered on the looper handed to the constructor.
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(gnssListener, looper);
    }

    @Override
    public boolean isReady()
    {
        return status == 1;
    }
}
