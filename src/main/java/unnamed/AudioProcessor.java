/*
 * Passes each audio chunk to every AudioListener in the order they were added; the copy-on-write
 * list allows adding a listener during delivery.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the driving-safety SDK takes in to its listeners.
 */
public class AudioProcessor {
    public final List<AudioListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AudioListener listener) {
        listeners.add(listener);
    }

    public void process(short[] samples, int len, long startTime, long endTime, int audioId) {
        for (AudioListener listener : listeners) {
            listener.onAudio(samples, len, startTime, endTime, audioId);
        }
    }
}
