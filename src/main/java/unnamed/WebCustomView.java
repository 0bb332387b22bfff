package unnamed;

/**
 * A view a web page shows full screen (video), made by a WebUiCreator.
 */
public interface WebCustomView {
}
