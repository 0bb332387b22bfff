// Stand-in for the in-trip audio risk SDK's activation result (see CcrcService).
package com.alibaba.security.ccrc.model;

public class InitResult {
    public final String pid;
    public final String message;

    public InitResult(String pid, String message) {
        this.pid = pid;
        this.message = message;
    }

    @Override
    public String toString() {
        return "InitResult{pid=" + pid + ", message=" + message + "}";
    }
}
