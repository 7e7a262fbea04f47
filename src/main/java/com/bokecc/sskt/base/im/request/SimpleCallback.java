/*
 * Single-method generic callback that receives a response value of type T.
 */
package com.bokecc.sskt.base.im.request;

public interface SimpleCallback<T> {
    void onResponse(T Response);
}
