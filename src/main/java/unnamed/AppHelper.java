package unnamed;

/**
 * Starts the driving-safety SDK with the app's side (SafetyHost) and tells it when the app goes
 * to the foreground or background.
 */
public class AppHelper {
    public static void init(AppEnvironment2 env) {
        SecurityManager.getInstance().init(env.getContext(), new SafetyHost(env, TripAudioRecorder.getInstance()));
    }

    public static void onForeground() {
        SecurityManager.getInstance().onAppStarted();
    }

    public static void onBackground() {
        SecurityManager.getInstance().onAppStopped();
    }
}
