/*
 * Fetches a PayHandler from ServiceLocator when created and gives it the launch intent. Later
 * intents go through handleNewIntent with this activity as listener, and finishing tells the
 * handler first.
 */
package cn.seldenor.kuailaichedriver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import unnamed.PayHandler;
import unnamed.PayIntentListener;
import unnamed.ServiceLocator;

public class WXPayEntryActivity extends Activity implements PayIntentListener {

    public PayHandler payHandler;

    @Override
    public void finish() {
        // The handler is only set in onCreate, so onCreate must have run first.
        payHandler.finish(this);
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
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payHandler = ServiceLocator.getService(PayHandler.class);
        // Unlike onNewIntent, the launch intent is passed without a listener argument.
        payHandler.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        payHandler.handleNewIntent(intent, this, this);
    }

}
