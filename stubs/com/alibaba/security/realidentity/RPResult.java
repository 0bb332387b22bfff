// Stand-in for the face verification SDK's result (see RPVerify): 1 passed, 2 not passed, -1 not run.
package com.alibaba.security.realidentity;

public class RPResult {
    public final int code;
    public final String message;

    public RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
