// Stand-in for the DingTalk share SDK (not on Maven Central): a request from DingTalk.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseReq {
}
