package unnamed;

/**
 * State handed to a page when it is attached or brought back: the tab it opened from.
 */
public class ScreenState {
    public int tab;
}
