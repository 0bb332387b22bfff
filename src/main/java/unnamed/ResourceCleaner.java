package unnamed;

/**
 * Releases what the main screen's pages kept for the process: the page path stack.
 */
public class ResourceCleaner {
    public static void release() {
        StringStack.getInstance().items.clear();
    }
}
