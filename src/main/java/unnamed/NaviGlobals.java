package unnamed;

/**
 * Process-wide values of the location gathering: the host's gather parameter and the default log name.
 */
public class NaviGlobals {
    public static String gatherParam = "";
    private static final NaviGlobals INSTANCE = new NaviGlobals();

    public static NaviGlobals getInstance() {
        return INSTANCE;
    }

    public static String getDefaultName() {
        return "ice_gather";
    }
}
