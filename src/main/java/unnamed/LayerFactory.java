package unnamed;

import android.app.Activity;

import com.valdevia.component.manager.layer.SplashLayerManager;

public class LayerFactory {
    /**
     * The splash has one flat layer, so the layer type does not change the result.
     */
    public static SplashLayer createSplashLayer(Activity activity, int type) {
        return new SplashLayerManager(activity);
    }
}
