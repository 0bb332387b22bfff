/*
 * Drives the WeChat sign-in, WeChat Pay and DingTalk callback screens under Robolectric. Each
 * WeChat test sends a request through WxApiDelegate and reads it back from WeChatApp's last
 * recorded intent. It then builds the matching answer and delivers it to the screen, either as the
 * starting intent or as a new intent. Every callback and listener appends to the same results
 * list, so its contents show which answers arrived and in what order.
 */
package cn.seldenor.kuailaichedriver.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import cn.seldenor.kuailaichedriver.ddshare.DDShareActivity;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valdevia.activity.SplashActivity;
import com.valdevia.app.MapApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.ListenerRegistry;
import unnamed.WeChatApp;
import unnamed.WxApiDelegate;

/** The WeChat, WeChat Pay and DingTalk callback screens hand the answers on and close. */
@RunWith(RobolectricTestRunner.class)
public class CallbackScreensTest {
    /**
     * Each WeChat callback appends "code:data:transaction", and the DingTalk listener appends
     * "code:message".
     */
    final List<String> results = new ArrayList<>();

    @Before
    public void agreeAndInstall() throws Exception {
        MapApplication.components().dispatchAgreePrivacy();
        WeChatApp.install();
    }

    @Test
    public void signInAnswerArrivesAsANewIntent() {
        new WxApiDelegate().sendRequest("snsapi_userinfo", "login-1", ConstantsAPI.COMMAND_SENDAUTH,
                (code, data, transaction) -> results.add(code + ":" + data + ":" + transaction));
        // The request is rebuilt from the extras of the intent WeChatApp last recorded, so the
        // scope and state checks see what was actually sent.
        SendAuth.Req req = new SendAuth.Req(WeChatApp.lastRequest().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("login-1", req.state);

        // An intent that is no answer from WeChat only closes the screen.
        ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        // The screen finishes during setup even though no answer was handed on, and the empty
        // results list shows that no callback ran.
        assertTrue(screen.get().isFinishing());
        assertTrue(results.isEmpty());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-7";
        resp.state = req.state;
        // Copying the request's transaction is what ties this answer to the callback registered
        // under "login-1".
        resp.transaction = req.transaction;
        screen.newIntent(WeChatApp.answer(resp, ".wxapi.WXEntryActivity"));
        // Code 0 is success, and for a sign-in the data is the auth code rather than an error
        // string.
        assertEquals(List.of("0:auth-code-7:login-1"), results);
    }

    @Test
    public void payResultReachesThePayRequest() {
        String order = "{\"appid\":\"wx00000000000000a1\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx201410272009395522657a690389285100\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";
        new WxApiDelegate().sendRequest(order, "pay-1", ConstantsAPI.COMMAND_PAY_BY_WX,
                (code, data, transaction) -> results.add(code + ":" + data + ":" + transaction));
        PayReq req = new PayReq();
        req.fromBundle(WeChatApp.lastRequest().getExtras());
        assertEquals("wx201410272009395522657a690389285100", req.prepayId);

        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        resp.transaction = req.transaction;
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatApp.answer(resp, ".wxapi.WXPayEntryActivity")).setup().get();
        // ERR_USER_CANCEL is -2, and for a pay answer the data is errStr, so the result reads
        // "-2:cancelled:pay-1".
        assertEquals(List.of("-2:cancelled:pay-1"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dingTalkAnswerFansOutAndTheScreenClosesOnResume() {
        // The registered listener receives the DingTalk answer's code and message.
        ListenerRegistry.getInstance().listeners.add((code, message) -> results.add(code + ":" + message));
        BaseResp resp = new BaseResp();
        resp.mErrCode = 0;
        resp.mErrStr = "shared";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // Only create runs here: the answer is handed on at once, but the screen must not finish
        // until it resumes.
        ActivityController<DDShareActivity> screen = Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtras(answer)).create();
        assertEquals(List.of("0:shared"), results);
        assertFalse(screen.get().isFinishing());
        screen.start().resume();
        assertTrue(screen.get().isFinishing());
        // Alone in its task, the closing screen brings up the app.
        Intent next = org.robolectric.Shadows.shadowOf(screen.get()).getNextStartedActivity();
        // The screen is the root of its task, so closing it starts the splash screen.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }
}
