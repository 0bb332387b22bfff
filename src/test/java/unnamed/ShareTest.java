/*
 * Tests WeChatShare and how its result reaches listeners. The @Before step gives consent and adds
 * a ListenerRegistry listener that records each result as code:message. WeChatApp.install() makes
 * the client present, lastRequest() returns the intent sent to it, and answer() builds the reply
 * intent that WXEntryActivity handles. Each share attempt also logs a JSON report with type,
 * result and msg under ShareReporter's tag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import cn.seldenor.kuailaichedriver.wxapi.WXEntryActivity;

import com.valdevia.app.MapApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** WeChat share and its result fan-out. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    final List<String> events = new ArrayList<>();

    @Before
    public void agree() {
        MapApplication.components().dispatchAgreePrivacy();
        ListenerRegistry.getInstance().listeners.add((code, message) -> events.add(code + ":" + message));
    }

    /**
     * Fills the share type, scene and a fixed description. In these tests type 1 is sent as a text
     * object and type 4 as an image object.
     */
    static ShareRequest.ShareParams params(int shareType, int scene) {
        ShareRequest.ShareParams params = new ShareRequest.ShareParams();
        params.shareType = shareType;
        params.scene = scene;
        params.description = "订单已完成";
        return params;
    }

    @Test
    public void textToTimelineIsSentAndItsResultFansOut() throws Exception {
        WeChatApp.install();
        new WeChatShare(params(1, 1)).share();
        Intent sent = WeChatApp.lastRequest();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(1, req.scene);
        assertEquals("订单已完成", ((WXTextObject) req.message.mediaObject).text);
        // Scene 1 and the description arrive as text. The reply below must carry this same
        // transaction.
        assertTrue(req.transaction.endsWith("_default_1"));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        resp.errStr = "ok";
        resp.transaction = req.transaction;
        // Opening WXEntryActivity with the reply hands "0:ok" to the listener and leaves the
        // registry empty, so each listener hears one result. The screen finishes, and the log
        // reports type 4, result 0.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(resp, ".wxapi.WXEntryActivity")).setup().get();
        assertEquals(List.of("0:ok"), events);
        assertTrue(ListenerRegistry.getInstance().listeners.isEmpty());
        assertTrue(screen.isFinishing());
        assertEquals("{\"type\":4,\"result\":0,\"msg\":\"ok\"}", ShadowLog.getLogsForTag(ShareReporter.TAG).get(0).msg);
    }

    @Test
    public void withoutWeChatNothingIsSent() {
        // install() is not called, so the share only shows a toast and logs type 3, result 2.
        // sendRequest likewise fails at once with ERR_SENT_FAILED, the data "send failed" and the
        // caller's transaction. No request intent is recorded.
        new WeChatShare(params(1, 0)).share();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"type\":3,\"result\":2,\"msg\":\"请先安装微信\"}", ShadowLog.getLogsForTag(ShareReporter.TAG).get(0).msg);
        new WxApiDelegate().sendRequest("snsapi_userinfo", "login-2", ConstantsAPI.COMMAND_SENDAUTH,
                (code, data, transaction) -> events.add(code + ":" + data + ":" + transaction));
        assertEquals(List.of(BaseResp.ErrCode.ERR_SENT_FAILED + ":send failed:login-2"), events);
        assertEquals(null, WeChatApp.lastRequest());
    }

    /** An unchanged bitmap of thumbnail size (150x150) is its own thumbnail and is not recycled before it is sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapOfThumbnailSizeIsSentWhole() throws Exception {
        WeChatApp.install();
        ShareRequest.ShareParams params = params(4, 0);
        // 150 × 150 zero ints make a fully transparent bitmap. NATIVE graphics mode gives real
        // bitmap encoding, so the image data sent must be non-empty.
        params.bitmap = Bitmap.createBitmap(new int[150 * 150], 150, 150, Bitmap.Config.ARGB_8888);
        new WeChatShare(params).share();
        SendMessageToWX.Req req = new SendMessageToWX.Req(WeChatApp.lastRequest().getExtras());
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
    }
}
