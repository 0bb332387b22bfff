/*
 * Decides readiness from the scene carried by each location update. The listener derives a scene
 * bit from the location's attributes and waits until the same scene has been seen on three
 * consecutive updates. It then sets the inherited status to 1 only when that scene equals
 * lastScene with enough confidence. Status changes are reported through the base class's listener;
 * start and onStop add and remove the location listener, and isReady reads status.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class LocationGatherStrategy extends HandlerTask {
    public int currentScene;

    public int lastScene;

    public int confidenceThreshold;

    public AmapLocationListener listener = new AmapLocationListener("gather_stgy") {
        // Starts at 3, but currentScene starts at 0, which no derived scene equals, so the first
        // update always resets it.
        public int locationCount = 3;

        @Override
        public void onLocationChanged(AmapLocation location) {
            if (location == null) {
                return;
            }

            int scene = -1;
            int sceneFromIntent = location.getOptAttrInt("scence", -1);
            int confidence = location.getOptAttrInt("confidence", 0);

            if (sceneFromIntent != -1) {
                // Scene id n becomes bit n - 1: id 3 gives 1 << 2 = 4. A missing id stays -1.
                scene = (1 << (sceneFromIntent - 1));
            }

            // the same scene must be reported three times in a row before the status is updated
            if (currentScene != scene) {
                locationCount = 0;
            }

            locationCount++;

            if (locationCount >= 3) {
                // lastScene is compared by equality, so it must hold the exact derived value, e.g.
                // 4 for id 3.
                status = (lastScene == scene && confidence >= confidenceThreshold) ? 1 : 0;

                // The base listener hears only transitions, not every evaluation.
                if (lastStatus != status) {
                    LocationGatherStrategy.super.listener.onStatusChanged();
                }

                lastStatus = status;
            }
            // Recorded after evaluation so the next update compares against this one.
            currentScene = scene;
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }
    };

    public LocationGatherStrategy(AmapLooper looper, GatherCallback callback,
                                  int lastScene, int confidenceThreshold) {
        super(looper, callback);
        this.lastScene = lastScene;
        this.confidenceThreshold = confidenceThreshold;
    }

    @Override
    public void start() {
        IcecreamHostUtils.addLocationListener(listener);
    }

    @Override
    public void onStop() {
        IcecreamHostUtils.removeLocationListener(listener);
    }

    @Override
    public boolean isReady() {
        return status == 1;
    }
}
