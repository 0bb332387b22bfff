package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to the observers of its name, stamped with the app facts given at init
 * (AppNavigationConfigCreator); events before init carry none.
 */
public class EventTrackerImpl implements EventTracker {
    public final Map<String, List<EventObserver>> observers = new ConcurrentHashMap<>();
    public Context context;
    public JSONObject common;

    public void init(Context context, JSONObject common) {
        this.context = context;
        this.common = common;
    }

    @NonNull
    @Override
    public String getName() {
        return "navigation";
    }

    @Override
    public void registerObserver(@NonNull EventObserver observer) {
        observers.computeIfAbsent(observer.getEventName(), name -> new CopyOnWriteArrayList<>()).add(observer);
    }

    /**
     * A step is an event of that name with no trace data.
     */
    @Override
    public void logEvent(@NonNull String step) {
        dispatchEvent(new TrackEvent(step));
    }

    @Override
    public void removeObserver(@NonNull String eventName) {
        observers.remove(eventName);
    }

    @Override
    public void dispatchEvent(@NonNull TrackEvent navigationEvent) {
        navigationEvent.common = common;
        List<EventObserver> list = observers.get(navigationEvent.name);
        for (EventObserver observer : list != null ? list : new ArrayList<EventObserver>()) {
            observer.onEvent(navigationEvent);
        }
    }
}
