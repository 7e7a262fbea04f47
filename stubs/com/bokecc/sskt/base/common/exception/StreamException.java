// Stand-in for the small-class SDK exception StreamException: carries the message its thrower gives.
package com.bokecc.sskt.base.common.exception;

public class StreamException extends Exception {

    public StreamException(String message) {
        super(message);
    }
}
