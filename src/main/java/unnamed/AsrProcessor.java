/*
 * Fans each speech sample chunk out to every registered AsrListener in the order they were added;
 * the copy-on-write list lets listeners be added while a chunk is being delivered, without
 * locking.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the driving-safety SDK takes in to its listeners.
 */
public class AsrProcessor {
    public final List<AsrListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AsrListener listener) {
        listeners.add(listener);
    }

    public void process(short[] samples, int len, long startTime, long endTime, int audioId, String dataId, String extra) {
        for (AsrListener listener : listeners) {
            listener.onAsr(samples, len, startTime, endTime, audioId, dataId, extra);
        }
    }
}
