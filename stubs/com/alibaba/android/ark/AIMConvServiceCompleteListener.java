// Stand-in for the IM SDK's (Ark/AIM) completion listener of an operation without a result.
package com.alibaba.android.ark;

public abstract class AIMConvServiceCompleteListener {
    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
