// Stand-in for the IM SDK's (Ark/AIM) answer handle: the app hands the token (or a failure) back.
package com.alibaba.android.ark;

public abstract class AIMAuthTokenGotCallback {
    public abstract void OnSuccess(AIMAuthToken token);

    public abstract void OnFailure(int code, String reason);
}
