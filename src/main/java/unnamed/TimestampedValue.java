package unnamed;

import com.amap.location.support.AmapContext;

// Used to record a value with its wall-clock and elapsed times.
public class TimestampedValue<T> {
    public long createdAtMillis; // Created at wall clock time.

    public long elapsedRealtimeMillis; // Created at elapsed real time since boot.

    public T value; // The observation value.

    public TimestampedValue() {
        // Both times are taken once at construction. The value starts null and is set by the
        // caller.
        createdAtMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        elapsedRealtimeMillis = AmapContext.getPlatformStatus().getElapsedRealtime();

    }
}
