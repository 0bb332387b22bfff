// Stand-in for the IM SDK's (Ark/AIM) token provider: the SDK asks the app for a token at login.
package com.alibaba.android.ark;

public abstract class AIMAuthTokenCallback {
    public abstract void OnCallback(AIMUserId uid, AIMAuthTokenGotCallback callback);
}
