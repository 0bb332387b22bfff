// Stand-in for the DingTalk share SDK (not on Maven Central): the app's DingTalk API.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    /**
     * Hands an answer that DingTalk sent back in the intent to the handler; false for any other intent.
     */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
