package unnamed;

/**
 * Filters of the route-sharing trace queue: on/off, worst accuracy (metres), least interval and
 * largest gap to the newest queued fix (ms; a longer gap starts the queue again), dropping repeated
 * positions, and the queue size.
 */
public class ClientOption {
    public boolean enabled;
    public float minAccuracy;
    public long minInterval;
    public boolean filterSameLocation;
    public long maxTimeGap;
    public int maxQueueSize;

    public boolean isEnabled() {
        return enabled;
    }

    public float getMinAccuracy() {
        return minAccuracy;
    }

    public long getMinInterval() {
        return minInterval;
    }

    public boolean isFilterSameLocation() {
        return filterSameLocation;
    }

    public long getMaxTimeGap() {
        return maxTimeGap;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }
}
