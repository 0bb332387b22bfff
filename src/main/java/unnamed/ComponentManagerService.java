package unnamed;

/**
 * Gives the app environment and the main view the components were created with.
 */
public interface ComponentManagerService {
    AppEnvironment2 getAppEnvironment();

    MainView getMainContext();
}
