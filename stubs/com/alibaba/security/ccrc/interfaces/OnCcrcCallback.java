// Stand-in for the in-trip audio risk SDK's callback (see CcrcService).
package com.alibaba.security.ccrc.interfaces;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.ccrc.service.CcrcDetectResult;

public interface OnCcrcCallback {
    void onDetectResult(CcrcDetectResult result);

    void onInit(InitState state, InitResult result);
}
