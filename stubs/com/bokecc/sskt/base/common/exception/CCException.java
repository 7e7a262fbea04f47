// Stand-in for the small-class SDK exception CCException: carries the message its thrower gives.
package com.bokecc.sskt.base.common.exception;

public class CCException extends Exception {

    public CCException(String message) {
        super(message);
    }
}
