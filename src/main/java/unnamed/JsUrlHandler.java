package unnamed;

/**
 * Handles the URLs that a page's JS actions open.
 */
public class JsUrlHandler {
}
