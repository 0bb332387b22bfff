/*
 * Flavour switches read through getters, with no state or defaults.
 */
package unnamed;

/**
 * The app flavour's switches.
 */
public interface AppConfig2 {
    boolean isDarkMode();

    String getClientType();

    boolean isLocateInBackground();

    boolean isEnableAdvanceInitSCTX();

    int getRouteLineWidth();
}
