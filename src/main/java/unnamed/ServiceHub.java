package unnamed;

/**
 * The app's shared parts; its storage is the prefs store SharedPrefsStore.
 */
public class ServiceHub {
    private static final ServiceHub INSTANCE = new ServiceHub();

    public static ServiceHub getInstance() {
        return INSTANCE;
    }

    public Storage getStorage() {
        return SharedPrefsStore.getInstance();
    }
}
