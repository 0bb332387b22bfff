package unnamed;

/** Counts memory-cache hits and misses of the loader's cache. */
public class CacheStats {
    public final BitmapCache cache;
    public int hitCount;
    public int missCount;

    public CacheStats(BitmapCache cache) {
        this.cache = cache;
    }

    public void cacheHit() {
        hitCount++;
    }

    public void cacheMiss() {
        missCount++;
    }
}
