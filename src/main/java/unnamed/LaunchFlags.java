package unnamed;

/**
 * How the app was started: cold (a new process) until the first new intent, then hot.
 */
public class LaunchFlags {
    public static boolean coldStart = true;
    public static boolean hotStart;

    public static boolean isColdStart() {
        return coldStart;
    }

    public static void setColdStart(boolean cold) {
        coldStart = cold;
    }

    public static void setHotStart(boolean hot) {
        hotStart = hot;
    }

    /** One app hosting several products, the chosen one kept in save_mult_cp. */
    public static boolean isMultiProductEnabled() {
        return ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig().isAnyOneApp();
    }
}
