package unnamed;

/**
 * What an H5 page opens with (argument "h5_config"): its URL, the title bar's colour (anchor) and
 * text mode, and the proxy that shapes the page (the default one when null).
 */
public class H5Config {
    public final String url;
    public String anchor;
    public String titleMode;
    public PageProxy pageProxy;

    public H5Config(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getTitleMode() {
        return titleMode;
    }

    public PageProxy getPageProxy() {
        return pageProxy;
    }
}
