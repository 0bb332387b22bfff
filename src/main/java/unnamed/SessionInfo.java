package unnamed;

/**
 * The driver's session for the audio risk detection.
 */
public interface SessionInfo {
}
