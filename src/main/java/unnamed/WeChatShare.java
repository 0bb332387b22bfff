/*
 * Sends share requests to WeChat through a wrapped API object and reports the outcome. share picks
 * a sender by the request's shareType: 1 text, 2 bitmap image, 3 image file, 4 bitmap with a
 * scaled thumbnail, 5 mini program, and otherwise a webpage link. Each sender builds a
 * SendMessageToWX.Req and returns a status code (0 sent, 1 thumbnail refused, 2 timeline not
 * supported, 3 send refused, 4 no content), and share turns non-zero codes into toasts and
 * reportResult calls. Thumbnails are JPEG bytes that must stay under 32768. The SDK's answer
 * reaches ShareCallback2, which decodes the transaction string built here to learn whether the
 * timeline was used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valdevia.share.core.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

public class WeChatShare extends ShareBase {
    /**
     * Share parameters: shareType picks the sender in share, and getSceneType chooses between
     * timeline and chat.
     */
    public final ShareRequest.ShareParams request;
    /**
     * Obtained from ShareManager for each instance; every send and capability check goes through
     * it.
     */
    public final WxApiWrapper2 wxApi;

    /**
     * Handed over with every request, so the SDK's result lands in ShareCallback2.
     */
    public final ResultCallback2 shareCallback;

    public WeChatShare(ShareRequest.ShareParams request) {
        super();
        this.shareCallback = new WeChatShare.ShareCallback2();
        this.request = request;
        this.wxApi = ShareManager.getInstance().createWxApi();
    }

    // Transaction format: "<timestamp>_<type>_<1 if timeline, else 0>"
    public static String buildTransaction(String type, boolean isTimeLine) {
        // Example: type null at time 1000 on the timeline gives "1000_default_1". A type that
        // contains "_" gives more than three parts, and parseTransaction then ignores the string.
        return String.format("%s_%s_%s", System.currentTimeMillis(), TextUtils.isEmpty(type) ? "default" : type, isTimeLine ? "1" : "0");
    }

    // Splits a transaction built by buildTransaction back into its three parts
    public static void parseTransaction(String transaction, AtomicReference<String> typeRef, AtomicReference<String> transactionRef, AtomicReference<Boolean> isTimeLineRef) {
        // A null or empty input, or any part count other than three, leaves every ref untouched,
        // so callers preset their defaults. A null ref is skipped.
        if (!TextUtils.isEmpty(transaction)) {
            String[] parts = transaction.split("_");
            if (parts.length == 3) {
                if (typeRef != null) {
                    typeRef.set(parts[1]);
                }

                if (transactionRef != null) {
                    transactionRef.set(parts[0]);
                }

                if (isTimeLineRef != null) {
                    // Only the exact text "1" counts as timeline.
                    isTimeLineRef.set("1".equals(parts[2]));
                }

            }
        }
    }

    public void share() {
        Context context = this.getContext();
        int result;
        // Without WeChat installed, the user gets a toast and report code 2, and no send is
        // attempted.
        if (!this.isWxAppInstalled()) {
            result = R.string.share_pls_install_wechat;
            String installMessage = context.getString(result);
            this.showToast(installMessage);
            this.reportResult(installMessage, 2);
        } else if (this.request.shareType == 1) {
            result = this.shareText(this.request.description, this.request.getSceneType());
            switch (result) {
                case 1:
                    result = R.string.share_image_too_large;
                    String tooLargeMessage = context.getString(result);
                    this.showToast(tooLargeMessage);
                    this.reportResult(tooLargeMessage, 1);
                    break;
                case 2:
                    result = R.string.share_check_wechat_version;
                    String versionMessage = context.getString(result);
                    this.showToast(versionMessage);
                    this.reportResult(versionMessage, 2);
                    break;
                case 3:
                    // A refused send is reported with no toast.
                    this.reportResult("result fail", 3);
                    break;
                case 4:
                    this.showToast("发送失败");
                    this.reportResult("发送失败", 4);
            }
        } else if (this.request.shareType == 2) {
            result = this.shareImage(this.request.bitmap, this.request.getSceneType());
            // shareImage never returns 4, so this switch has no case for it.
            switch (result) {
                case 1:
                    result = R.string.share_image_too_large;
                    String tooLargeMessage = context.getString(result);
                    this.showToast(tooLargeMessage);
                    this.reportResult(tooLargeMessage, 1);
                    break;
                case 2:
                    result = R.string.share_check_wechat_version;
                    String versionMessage = context.getString(result);
                    this.showToast(versionMessage);
                    this.reportResult(versionMessage, 2);
                    break;
                case 3:
                    this.reportResult("result fail", 3);
            }
        } else if (this.request.shareType == 3) {
            // imagePath supplies the image itself; the bitmap only becomes the thumbnail and is
            // recycled there.
            result = this.shareImageFile(this.request.imagePath, this.request.bitmap, this.request.getSceneType());
            switch (result) {
                case 1:
                    result = R.string.share_image_too_large;
                    String tooLargeMessage = context.getString(result);
                    this.showToast(tooLargeMessage);
                    this.reportResult(tooLargeMessage, 1);
                    break;
                case 2:
                    result = R.string.share_check_wechat_version;
                    String versionMessage = context.getString(result);
                    this.showToast(versionMessage);
                    this.reportResult(versionMessage, 2);
                    break;
                case 3:
                    this.reportResult("result fail", 3);
            }
        } else if (this.request.shareType == 4) {
            result = this.shareBitmapWithThumb(this.request.bitmap, this.request.getSceneType());
            switch (result) {
                case 1:
                    result = R.string.share_image_too_large;
                    String tooLargeMessage = context.getString(result);
                    this.showToast(tooLargeMessage);
                    this.reportResult(tooLargeMessage, 1);
                    break;
                case 2:
                    result = R.string.share_check_wechat_version;
                    String versionMessage = context.getString(result);
                    this.showToast(versionMessage);
                    this.reportResult(versionMessage, 2);
                    break;
                case 3:
                    this.reportResult("result fail", 3);
                    break;
                case 4:
                    this.showToast("发送失败");
                    this.reportResult("发送失败", 4);
            }
        } else if (this.request.shareType == 5) {
            // shareMiniProgram recycles request.bitmap while building its thumbnail.
            result = this.shareMiniProgram(this.request);
            switch (result) {
                case 1:
                    result = R.string.share_image_too_large;
                    String tooLargeMessage = context.getString(result);
                    this.showToast(tooLargeMessage);
                    this.reportResult(tooLargeMessage, 1);
                    break;
                case 2:
                    result = R.string.share_check_wechat_version;
                    String versionMessage = context.getString(result);
                    this.showToast(versionMessage);
                    this.reportResult(versionMessage, 2);
                    break;
                case 3:
                    this.reportResult("result fail", 3);
                    break;
                case 4:
                    this.showToast("发送失败");
                    this.reportResult("发送失败", 4);
            }
        } else if (TextUtils.isEmpty(this.request.url)) {
            this.showErrorToast("微信分享链接不能为空");
            this.reportResult("url is null", 4);
        } else {
            this.shareUrl(this.request.url);
        }
    }

    /**
     * Returns 4 on a null bitmap, after the scene check. The thumbnail is a 150x150 copy that is
     * recycled after encoding (unless it is the bitmap itself), and the full bitmap goes into the image object.
     */
    public final int shareBitmapWithThumb(Bitmap bitmap, int scene) {
        // The API-support check applies only to scene 1 (timeline). It returns 2 before the bitmap
        // is touched, and a null bitmap returns 4 after that check.
        if (1 == scene && !this.isApiSupported()) {
            return 2;
        } else if (bitmap == null) {
            return 4;
        } else {
            // createScaledBitmap can return the source itself when no scaling is needed, hence the
            // identity check, so the bitmap put into WXImageObject below is not recycled.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            byte[] thumbBytes = this.bitmapToThumb(thumb, thumb != bitmap);
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            if (thumbBytes != null) {
                // A thumbnail of 32768 bytes or more returns 1; a null encoding sends the message
                // with no thumbnail.
                if (thumbBytes.length >= 32768) {
                    return 1;
                }

                msg.thumbData = thumbBytes;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction carries the scene, so ShareCallback2 can tell timeline from chat.
            req.transaction = buildTransaction("img", 1 == scene);
            req.message = msg;
            if (1 == scene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            if (this.sendRequest(req)) {
                return 0;
            } else {
                return 3;
            }
        }
    }

    @Override
    public int getShareType() {
        // Scene 1 maps to 4 and every other scene to 3, the same values ShareCallback2 reports for
        // timeline and chat.
        return this.request.getSceneType() == 1 ? 4 : 3;
    }

    public final boolean sendRequest(BaseReq req) {
        // The wrapper's boolean decides the sender's result: true gives 0 and false gives 3.
        return this.wxApi.handleReq(req, this.shareCallback);
    }

    public final int shareText(String text, int scene) {
        if (1 == scene && !this.isApiSupported()) {
            return 2;
        } else if (TextUtils.isEmpty(text)) {
            // Null or empty text returns 4 with nothing sent.
            return 4;
        } else {
            WXTextObject textObject = new WXTextObject(text);
            WXMediaMessage msg = new WXMediaMessage();
            msg.description = text;
            msg.mediaObject = textObject;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A null type becomes "default" in the transaction.
            req.transaction = buildTransaction(null, 1 == scene);
            req.message = msg;
            if (1 == scene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            if (this.sendRequest(req)) {
                return 0;
            } else {
                return 3;
            }
        }
    }

    public final boolean isApiSupported() {
        return this.wxApi.isApiSupported();
    }

    public final byte[] compressBitmap(Bitmap bitmap, int quality) {
        // A null or recycled bitmap gives null; otherwise the whole JPEG encoding at the given
        // quality is returned.
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] result = baos.toByteArray();

            try {
                baos.close();
            } catch (Exception ignored) {
            }
            return result;
        } else {
            return null;
        }
    }

    public final int shareMiniProgram(ShareRequest.ShareParams request) {
        // Reads request.scene directly, while the other senders get the scene from getSceneType().
        if (1 == request.scene && !this.isApiSupported()) {
            return 2;
        } else {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = request.url;
            miniProgramObj.miniprogramType = request.miniprogramType;
            miniProgramObj.userName = request.userName;
            miniProgramObj.path = request.path;
            miniProgramObj.withShareTicket = true;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = request.title;
            msg.description = request.description;
            if (request.bitmap != null) {
                // needRecycle is true, so request.bitmap is recycled here and can't be drawn after
                // this call.
                byte[] thumbBytes = this.bitmapToThumb(request.bitmap, true);
                // Unlike shareWebpage, a null thumbnail also returns 1 here.
                if (thumbBytes == null || thumbBytes.length >= 32768) {
                    return 1;
                }

                msg.thumbData = thumbBytes;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("miniProgram", 1 == request.scene);
            req.message = msg;
            // Always sent to a chat session; the scene only gates the support check and sets the
            // transaction flag.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            if (this.sendRequest(req)) {
                return 0;
            } else {
                return 3;
            }
        }
    }

    public final boolean isWxAppInstalled() {
        return this.wxApi.isWxInstalled();
    }

    public final void shareUrl(String url) {
        // An empty url reports code 3 here, while share's own empty check reports 4.
        if (TextUtils.isEmpty(url)) {
            this.showErrorToast(this.getContext().getString(R.string.email_share_get_content_failed));
            this.reportResult("url is null", 3);
        } else {
            // -123 matches no case, so a shareType other than 0 leaves without sending or
            // reporting anything.
            int result = -123;
            if (this.request.shareType == 0) {
                result = this.shareWebpage(url, this.request.title, this.request.description, this.request.bitmap, this.request.getSceneType());
            }

            int shareStrId;
            // Codes 0 and 4 fall through silently, and shareWebpage never returns 4.
            switch (result) {
                case 1:
                    shareStrId = R.string.share_image_too_large;
                    String tooLargeMessage = this.getContext().getString(shareStrId);
                    this.showToast(tooLargeMessage);
                    this.reportResult(tooLargeMessage, 1);
                    break;
                case 2:
                    shareStrId = R.string.share_check_wechat_version;
                    String versionMessage = this.getContext().getString(shareStrId);
                    this.showToast(versionMessage);
                    this.reportResult(versionMessage, 2);
                    break;
                case 3:
                    this.reportResult("result fail", 3);
            }

        }
    }

    public final int shareWebpage(String link, String title, String description, Bitmap bitmap, int scene) {
        // Scene 3 with no description gets placeholder text from resources before the support
        // check.
        if (scene == 3 && TextUtils.isEmpty(description)) {
            description = this.getContext().getString(R.string.share_wx_nocontent);
        }

        if (1 == scene && !this.isApiSupported()) {
            return 2;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            if (bitmap != null) {
                // The caller's bitmap is recycled after encoding.
                byte[] thumbBytes = this.bitmapToThumb(bitmap, true);
                // A null encoding sends the page with no thumbnail instead of failing.
                if (thumbBytes != null) {
                    if (thumbBytes.length >= 32768) {
                        return 1;
                    }

                    msg.thumbData = thumbBytes;
                }
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(null, 1 == scene);
            req.message = msg;
            if (1 == scene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            if (this.sendRequest(req)) {
                return 0;
            } else {
                return 3;
            }
        }
    }

    public final byte[] bitmapToThumb(Bitmap bmp, boolean needRecycle) {
        if (bmp != null && !bmp.isRecycled()) {
            // Tries quality 100, then only once quality 90 if the result exceeds 32768 bytes.
            // There is no further step, so callers still check the length, and exactly 32768
            // passes here but is refused by the callers' >= test.
            byte[] result = this.compressBitmap(bmp, 100);
            if (result.length > 32768) {
                result = this.compressBitmap(bmp, 90);
            }

            // Recycling comes after both encodings and happens only when the caller asks for it.
            if (needRecycle) {
                bmp.recycle();
            }

            return result;
        } else {
            return null;
        }
    }

    public final int shareImageFile(String imagePath, Bitmap thumbBitmap, int scene) {
        if (1 == scene && !this.isApiSupported()) {
            return 2;
        } else {
            // A null thumbBitmap gives null, and the file is then shared with no thumbnail.
            byte[] thumbBytes = this.bitmapToThumb(thumbBitmap, true);
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(imagePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            if (thumbBytes != null) {
                if (thumbBytes.length >= 32768) {
                    return 1;
                }

                msg.thumbData = thumbBytes;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Uses the "img" type in the transaction, like shareBitmapWithThumb.
            req.transaction = buildTransaction("img", 1 == scene);
            req.message = msg;
            if (1 == scene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            if (this.sendRequest(req)) {
                return 0;
            } else {
                return 3;
            }
        }
    }

    public final int shareImage(Bitmap bitmap, int scene) {
        if (1 == scene && !this.isApiSupported()) {
            return 2;
        } else {
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            if (bitmap != null) {
                byte[] thumbBytes = this.bitmapToThumb(bitmap, true);
                // bitmap is non-null here, so null means the bitmap was already recycled; either
                // that or an oversized thumbnail returns 1.
                if (thumbBytes == null || thumbBytes.length >= 32768) {
                    return 1;
                }

                msg.thumbData = thumbBytes;
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(null, 1 == scene);
            req.message = msg;
            if (1 == scene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            if (this.sendRequest(req)) {
                return 0;
            } else {
                return 3;
            }
        }
    }

    /**
     * Receives the SDK's result for any request sent by this instance; it notifies listeners and
     * reports the share outcome.
     */
    private final class ShareCallback2 implements ResultCallback2 {
        ShareCallback2() {
        }

        @Override
        public void onResult(int errorCode, String errorMessage, String transaction) {
            ListenerRegistry registry = ListenerRegistry.getInstance();
            // Registered listeners get the raw code and message first, then the registry is
            // cleared.
            registry.dispatch(errorCode, errorMessage);
            registry.clear();

            // Defaults to false, so a transaction that can't be parsed is reported as chat (3).
            AtomicReference<Boolean> isTimeLineRef = new AtomicReference(false);
            WeChatShare.parseTransaction(transaction, null, null, isTimeLineRef);
            // Success reports status 0, a user cancel reports nothing, and any other error reports
            // -1. Whichever path is taken, flush runs afterwards.
            if (errorCode == 0) {
                ShareReporter.getInstance().report(!isTimeLineRef.get() ? 3 : 4, 0, errorMessage);
            } else if (errorCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
                ShareReporter.getInstance().report(!isTimeLineRef.get() ? 3 : 4, -1, errorMessage);
            }

            ShareReporter.getInstance().flush();
        }
    }
}
