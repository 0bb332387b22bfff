package unnamed;

/**
 * An activity told when a page is attached over it.
 */
public interface ActivityBridge {
    void onPageAttached(AlertViewController page);
}
