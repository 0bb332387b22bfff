package unnamed;

/**
 * The share module's state: its config (set by ShareServiceImpl at app start) and the WeChat API.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public ShareConfig config;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareConfig getConfig() {
        return config;
    }

    public WxApiWrapper2 createWxApi() {
        return new WxApiDelegate();
    }
}
