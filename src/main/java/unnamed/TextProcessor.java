/*
 * Passes each text analysis result, by request id, to every registered TextResultListener in the
 * order they were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the driving-safety SDK takes in to its listeners.
 */
public class TextProcessor {
    /**
     * Copy-on-write, so a listener added during process cannot break the loop.
     */
    public final List<TextResultListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(TextResultListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public void process(String requestId, String result) {
        for (TextResultListener listener : listeners) {
            listener.onTextResult(requestId, result);
        }
    }
}
