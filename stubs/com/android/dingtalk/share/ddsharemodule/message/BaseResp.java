// Stand-in for the DingTalk share SDK (not on Maven Central): DingTalk's answer (error code, 0 for
// success, and message), carried in an intent's extras.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class BaseResp {
    public static final String KEY_ERRCODE = "_dd_errcode";
    public static final String KEY_ERRSTR = "_dd_errstr";

    public int mErrCode;
    public String mErrStr;

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERRCODE, mErrCode);
        bundle.putString(KEY_ERRSTR, mErrStr);
    }

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt(KEY_ERRCODE);
        mErrStr = bundle.getString(KEY_ERRSTR);
    }
}
