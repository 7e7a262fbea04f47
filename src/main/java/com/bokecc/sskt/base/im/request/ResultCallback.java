/*
 * Single-method generic callback that receives a response of type T.
 */
package com.bokecc.sskt.base.im.request;

public interface ResultCallback<T> {
    void onResponse(T Response);
}
