// Stand-in for the face verification SDK's result listener (see RPVerify).
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, ErrorCode errorCode);
}
