/*
 * Keeps a static list of result listeners, each one optionally tied to the activity that added it.
 * Every add and every dispatch first drops the listeners whose activity is destroyed; dispatch
 * then hands the result to each remaining listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands the main activity's results to the parts that asked for them.
 */
public class ActivityResultDispatcher {
    public static final List<Listener> listeners = new ArrayList<>();
    private static final Map<Listener, Activity> owners = new HashMap<>();

    public interface Listener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static void addListener(Activity activity, Listener listener) {
        pruneDestroyed();
        listeners.add(listener);
        // With a null activity the listener has no owner, so pruning never removes it; it stays in
        // the list unless it is removed from the list directly.
        if (activity != null) {
            owners.put(listener, activity);
        }
    }

    private static void pruneDestroyed() {
        for (Iterator<Map.Entry<Listener, Activity>> it = owners.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Listener, Activity> entry = it.next();
            if (entry.getValue().isDestroyed()) {
                listeners.remove(entry.getKey());
                it.remove();
            }
        }
    }

    public static void dispatch(int requestCode, int resultCode, Intent data) {
        pruneDestroyed();
        // Iterates over a copy, so a listener can add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
