package unnamed;

import android.app.Application;

/**
 * The app environment handed to every component: the application, its build params and values
 * (AppConfig) and the screen actions.
 */
public interface AppEnvironment2 {
    Application getApplication();

    Application getContext();

    AppConfig getConfig();

    ActionProvider getActionProvider();

    /**
     * The build param that names the app.
     */
    String getDefaultKey();
}
