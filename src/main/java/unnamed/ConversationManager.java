package unnamed;

import android.app.Application;

/**
 * The pages of the current page stack (the page stack itself comes with the main screen).
 */
public class ConversationManager {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
