package unnamed;

import androidx.annotation.NonNull;

/**
 * The navigation event tracker: observers registered by event name are handed the events of
 * that name.
 */
public interface EventTracker {
    @NonNull
    String getName();

    void registerObserver(@NonNull EventObserver observer);

    void logEvent(@NonNull String step);

    void removeObserver(@NonNull String eventName);

    void dispatchEvent(@NonNull TrackEvent navigationEvent);
}
