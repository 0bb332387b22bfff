package unnamed;

/**
 * The splash screen's: told to start the app once the app-open ad is over (startType 0: it ended,
 * or none was shown; 1: it was skipped or closed).
 */
public interface AdCallback {
    void onAdStart(int startType);
}
