package unnamed;

/**
 * The page that opened another one, and its tab; it is told when the opened page goes.
 */
public class EntryOwner {
    public final ScreenRequest request;
    public final int tab;

    public EntryOwner(ScreenRequest request, int tab) {
        this.request = request;
        this.tab = tab;
    }
}
