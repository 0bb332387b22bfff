// Stand-in for the DingTalk share SDK (not on Maven Central): the handler of DingTalk's requests and answers.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
