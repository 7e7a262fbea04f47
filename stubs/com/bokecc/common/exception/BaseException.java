// Stand-in for the CC SDK's exception base (com.bokecc.common.exception.BaseException).
package com.bokecc.common.exception;

public class BaseException extends Exception {

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
    }
}
