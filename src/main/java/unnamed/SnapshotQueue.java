package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the snapshots cached so far as one batch, leaving the cache empty.
 */
public class SnapshotQueue<T> {
    public List<T> collect(List<T> cache) {
        List<T> batch = new ArrayList<>(cache);
        cache.clear();
        return batch;
    }
}
