// Stand-in for the IM SDK's (Ark/AIM) login result.
package com.alibaba.android.ark;

public interface AIMLoginListener {
    void OnSuccess();

    void OnFailure(AIMError error);
}
