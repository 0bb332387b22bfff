package unnamed;

/**
 * How a page ended for its opener, and what back did on it.
 */
public interface Page {
    enum ResultType {
        OK, CANCEL
    }

    enum BackResult {
        TYPE_NORMAL, TYPE_IGNORE
    }
}
