package unnamed;

/**
 * What a page shows.
 */
public enum PageType {
    AJX3_PAGE, WEB_VIEW_PAGE, NATIVE_DOWNLOAD_PAGE
}
