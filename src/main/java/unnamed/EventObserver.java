package unnamed;

/**
 * Told of the tracked events of one name.
 */
public interface EventObserver {
    String getEventName();

    void onEvent(TrackEvent event);
}
