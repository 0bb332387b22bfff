/*
 * Passes each recognised text, with its id and timestamp, to every registered TextEventListener in
 * the order they were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the driving-safety SDK takes in to its listeners.
 */
public class TextReporter {
    /**
     * Copy-on-write, so a listener added during report cannot break the loop.
     */
    public final List<TextEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(TextEventListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public void report(String id, String text, long timestamp) {
        for (TextEventListener listener : listeners) {
            listener.onText(id, text, timestamp);
        }
    }
}
