package unnamed;

import android.app.Activity;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The share module: keeps the share config from app start, registers the app with WeChat (build
 * param wxAppId) once the user has agreed to the privacy policy, and hands the callback screens
 * their WeChat handler and DingTalk presenter (build param ddAppId).
 */
@RouterService(interfaces = {Component.class, ShareFactory.class}, priority = 1500, singleton = true)
public class ShareServiceImpl extends BaseComponent2 implements ShareFactory {

    @Override
    public void onAppCreate(AppEnvironment2 appEnvironment) {
        ShareManager.getInstance().config = new ShareConfig(appEnvironment.getApplication());
        super.onAppCreate(appEnvironment);
    }

    @Override
    public void init() {
        new WxApiDelegate().registerApp(mAppContext.getApplication(), mAppContext.getConfig().getParam("wxAppId"));
    }

    @Override
    public WxApiWrapper2 getWxHandler() {
        return ShareManager.getInstance().createWxApi();
    }

    @Override
    public SharePresenter createPresenter(Activity activity) {
        return new SharePresenter(mAppContext.getConfig().getParam("ddAppId"));
    }
}
