package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * What a component gets when the splash or the main view is created: the app environment, the
 * activity, the splash layer (none for the main view) and the saved state.
 */
public class ActivityComponentContext implements MainView {
    public final AppEnvironment2 appEnvironment;
    public final Activity activity;
    public final SplashLayer layer;
    public final Bundle savedInstanceState;

    public ActivityComponentContext(AppEnvironment2 appEnvironment, Activity activity, SplashLayer layer, Bundle savedInstanceState) {
        this.appEnvironment = appEnvironment;
        this.activity = activity;
        this.layer = layer;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public SplashLayer getLayer() {
        return layer;
    }
}
