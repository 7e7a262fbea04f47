package com.bokecc.sdk.mobile.exception;

/**
 * Stand-in for the CC (bokecc) VOD SDK's HuodeException: an SDK error with its numeric code, as
 * handed to OnDreamWinErrorListener.
 */
public class HuodeException extends Exception {
    private final int errorCode;

    public HuodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getIntErrorCode() {
        return errorCode;
    }
}
