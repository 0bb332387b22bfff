// Stand-in for the DingTalk share SDK (not on Maven Central): makes the DingTalk API for an app id.
// An answer is read from the intent's extras in the format of message.BaseResp.toBundle.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return (intent, handler) -> {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(BaseResp.KEY_ERRCODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        };
    }
}
