/*
 * Checked exception carrying a numeric error code and its message. The superclass message combines
 * the two, e.g. code 1001 with "timeout" gives "1001: timeout".
 */
package com.amap.sctx.core;

/**
 * A failed route-sharing call: the error code and its message.
 */
public class SctxException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public SctxException(int errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * The message-only form fixes the code at -2, so the combined message becomes "-2: <message>".
     */
    public SctxException(String errorMessage) {
        this(-2, errorMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
