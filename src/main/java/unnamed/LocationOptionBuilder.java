/*
 * Holds the location mode, interval and one-shot flag for the route-sharing location client. The
 * defaults are high accuracy, 2000 ms and continuous updates. build copies them into a new
 * AMapLocationClientOption each time.
 */
package unnamed;

import com.amap.api.location.AMapLocationClientOption;

/**
 * Builds the route-sharing location client's options; each build is a new option.
 */
public class LocationOptionBuilder {
    public AMapLocationClientOption.AMapLocationMode locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    /**
     * This is the time between fixes in milliseconds, two seconds by default.
     */
    public long interval = 2000L;
    public boolean onceLocation;

    public void setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public AMapLocationClientOption build() {
        return new AMapLocationClientOption().setLocationMode(locationMode).setInterval(interval).setOnceLocation(onceLocation);
    }
}
