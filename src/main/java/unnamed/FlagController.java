package unnamed;

/**
 * The switch an app-open ad turns on when it is shown.
 */
public class FlagController {
    public static volatile boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
