// Stand-in for the small-class SDK exception CCInitException: carries the message its thrower gives.
package com.bokecc.sskt.base.common.exception;

public class CCInitException extends Exception {

    public CCInitException(String message) {
        super(message);
    }
}
