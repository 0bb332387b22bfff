package unnamed;

/**
 * Told of each audio chunk the driving-safety SDK takes in.
 */
public interface AudioListener {
    void onAudio(short[] samples, int len, long startTime, long endTime, int audioId);
}
