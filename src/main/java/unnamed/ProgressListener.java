package unnamed;

/**
 * Told how many bytes of an upload have been written, of how many.
 */
public interface ProgressListener {
    void onProgress(long written, long total);
}
