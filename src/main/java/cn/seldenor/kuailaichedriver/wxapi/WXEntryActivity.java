/*
 * Gets its handler from ServiceLocator through a ShareFactory when created and passes it the saved
 * state with itself as both activity and listener. Later intents go to the same handler, and
 * finishing tells the handler before the activity closes.
 */
package cn.seldenor.kuailaichedriver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import unnamed.ServiceLocator;
import unnamed.ShareFactory;
import unnamed.WxApiWrapper2;
import unnamed.WxIntentListener;

/**
 * 微信入口类
 *
 */

public class WXEntryActivity extends Activity implements WxIntentListener {

    //微信处理类
    public WxApiWrapper2 wxHandler;

    /**
     * 关闭activity
     */
    @Override
    public void finish() {
        // The handler is only set in onCreate, so onCreate must have run before finish is called.
        wxHandler.finish(this);
        super.finish();
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void onCallback() {

    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false keeps the options panel from showing, so this screen has no menu.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareFactory shareFactory = ServiceLocator.getService(ShareFactory.class);
        wxHandler = shareFactory.getWxHandler();
        wxHandler.handleResponse(savedInstanceState, this, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxHandler.handleIntent(intent, this, this);
    }

}
