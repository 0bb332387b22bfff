/*
 * Bundles three generic values with wall-clock and elapsed-time stamps, both read once when the
 * object is created.
 */
package unnamed;

import com.amap.location.support.AmapContext;

public class TimedHolder<T1, T2, T3> {
    public T1 data1;
    public T2 data2;
    public T3 data3;
    
    public long timeMs = AmapContext.getPlatformStatus().getCurrentTimeMillis();
    public long timeElapsed = AmapContext.getPlatformStatus().getElapsedRealtime();
}
