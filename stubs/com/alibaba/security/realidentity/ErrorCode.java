// Stand-in for the face verification SDK's error (see RPVerify).
package com.alibaba.security.realidentity;

public class ErrorCode {
    public final String code;
    public final String msg;

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
