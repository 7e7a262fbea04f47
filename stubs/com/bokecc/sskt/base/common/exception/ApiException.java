// Stand-in for the small-class SDK exception ApiException: carries the message its thrower gives.
package com.bokecc.sskt.base.common.exception;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
