package unnamed;

/**
 * Whether the main screen is in the background.
 */
public class AppStateMonitor {
    public static final AppStateMonitor INSTANCE = new AppStateMonitor();
    public boolean background;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }
}
