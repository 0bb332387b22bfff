/*
 * Keeps the application and the activity container in static fields and reads pages from the
 * container's navigator. Until setContainer runs, getPageList returns a new empty list and every
 * page lookup yields null. The last index is the top page.
 */
package unnamed;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the current page stack.
 */
public class ConversationManager {
    public static Application application;
    public static ActivityContainer container;

    public static void init(Application app) {
        application = app;
    }

    public static void setContainer(ActivityContainer activityContainer) {
        container = activityContainer;
    }

    public static List<ConversationInfo> getPageList() {
        return container == null ? new ArrayList<>() : container.navigator.getStates();
    }

    public static AlertViewController getPageAt(int index) {
        List<ConversationInfo> pages = getPageList();
        // An out-of-range index gives null instead of throwing, including -1 from an empty list.
        ConversationInfo page = index >= 0 && index < pages.size() ? pages.get(index) : null;
        // A page that is not an AlertViewController also yields null.
        return page instanceof AlertViewController ? (AlertViewController) page : null;
    }

    public static AlertViewController getTopPage() {
        return getPageAt(getPageList().size() - 1);
    }

    public static void onConfigurationChanged(Configuration config) {
        // Passes the new configuration to each page in list order; with no container the loop does
        // nothing.
        for (ConversationInfo page : getPageList()) {
            page.onConfigurationChanged(config);
        }
    }
}
