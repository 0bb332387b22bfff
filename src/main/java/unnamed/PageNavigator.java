package unnamed;

/**
 * Opens a page on a page stack, or on the stack of a given page.
 */
public class PageNavigator {
    public static void startPage(ActivityContainer container, Class<?> cls, PageParams params) {
        container.startPage(cls.asSubclass(ConversationInfo.class), params);
    }

    public static void startPage(AlertViewController from, Class<?> cls, PageParams params) {
        from.startPage(cls.asSubclass(ConversationInfo.class), params);
    }

    /** Opens the page on the top page's stack, else on the main screen's; false with neither. */
    public static boolean startPage(Class<?> cls, PageParams params) {
        AlertViewController top = ConversationManager.getTopPage();
        if (top != null) {
            startPage(top, cls, params);
        } else if (ConversationManager.container != null) {
            startPage(ConversationManager.container, cls, params);
        } else {
            return false;
        }
        return true;
    }

    /** Opens the page for a result under requestCode; pages here hand none back, so it opens as startPage does. */
    public static void startPageForResult(AlertViewController from, Class<?> cls, PageParams params, int requestCode) {
        startPage(from, cls, params);
    }
}
