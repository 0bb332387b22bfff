package unnamed;

/**
 * Starts the in-trip audio risk detection with the app's side (CroHost).
 */
public class AsrSetup {
    public static void init(AppEnvironment2 env) {
        CroManager.getInstance().attach(env, new CroHost(new SafetyHost(env, TripAudioRecorder.getInstance())));
    }
}
