package unnamed;

import android.content.Context;

/**
 * Starts routing for the application: its route registry, with no routes looked up yet.
 */
public class RouterInitializer {
    public static void init(Context context) {
        RouteRegistry.getInstance(context).routes.clear();
    }
}
