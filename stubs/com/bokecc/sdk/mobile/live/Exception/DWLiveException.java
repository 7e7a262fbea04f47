// Stand-in for the CC live SDK's exception (com.bokecc.sdk.mobile.live.Exception.DWLiveException).
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    private final ErrorCode errorCode;

    public DWLiveException(ErrorCode errorCode) {
        this(errorCode, errorCode.name());
    }

    public DWLiveException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

}
