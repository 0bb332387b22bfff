package unnamed;

/**
 * Told of each speech sample chunk with its id and extras.
 */
public interface AsrListener {
    void onAsr(short[] samples, int len, long startTime, long endTime, int audioId, String dataId, String extra);
}
