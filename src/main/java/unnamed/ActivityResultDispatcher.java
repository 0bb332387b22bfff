package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the main activity's results to the parts that asked for them.
 */
public class ActivityResultDispatcher {
    public static final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static void addListener(Activity activity, Listener listener) {
        listeners.add(listener);
    }

    public static void dispatch(int requestCode, int resultCode, Intent data) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
