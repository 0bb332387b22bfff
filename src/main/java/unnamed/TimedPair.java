/*
 * Pairs two values with wall-clock and elapsed-realtime timestamps taken at construction.
 */
package unnamed;

import com.amap.location.support.AmapContext;

public class TimedPair<T1, T2> {
    public T1 first;
    public T2 second;
    public long timeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
    public long elapsedRealtime = AmapContext.getPlatformStatus().getElapsedRealtime();
}
