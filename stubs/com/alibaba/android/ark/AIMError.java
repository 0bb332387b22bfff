// Stand-in for the IM SDK's (Ark/AIM) error: a code and a message for developers.
package com.alibaba.android.ark;

public class AIMError {
    public int code;
    public String developerMessage;

    public AIMError(int code, String developerMessage) {
        this.code = code;
        this.developerMessage = developerMessage;
    }

    @Override
    public String toString() {
        return "AIMError{code=" + code + ", developerMessage=" + developerMessage + "}";
    }
}
