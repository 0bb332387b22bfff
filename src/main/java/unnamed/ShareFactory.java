package unnamed;

import android.app.Activity;

/**
 * The share module as the callback screens find it: the WeChat handler and a DingTalk share
 * presenter.
 */
public interface ShareFactory {
    WxApiWrapper2 getWxHandler();

    SharePresenter createPresenter(Activity activity);
}
