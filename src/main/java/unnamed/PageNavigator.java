package unnamed;

/**
 * Opens a page on a page stack, or on the stack of a given page.
 */
public class PageNavigator {
    public static void startPage(ActivityContainer container, Class<? extends ConversationInfo> cls, PageParams params) {
        container.startPage(cls, params);
    }

    public static void startPage(AlertViewController from, Class<? extends ConversationInfo> cls, PageParams params) {
        from.startPage(cls, params);
    }
}
