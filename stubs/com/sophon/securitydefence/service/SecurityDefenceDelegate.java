// Stand-in for the driving-safety SDK's link to the app: the model/config answer it starts with,
// the app's result callback and its load/activation callback (see SecurityDefenceService).
package com.sophon.securitydefence.service;

import unnamed.ActiveCallback;
import unnamed.InitResult2;
import unnamed.SecurityDefenceCallback;

public class SecurityDefenceDelegate {
    public final InitResult2 initResult;
    public final SecurityDefenceCallback callback;
    public final ActiveCallback activeCallback;

    public SecurityDefenceDelegate(InitResult2 initResult, SecurityDefenceCallback callback, ActiveCallback activeCallback) {
        this.initResult = initResult;
        this.callback = callback;
        this.activeCallback = activeCallback;
    }
}
