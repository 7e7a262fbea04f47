/*
 * Result callback for a request: onSuccess carries the typed result, and onFailed carries an error
 * code and message.
 */
package com.bokecc.redpacket;

public interface IBaseCallBack<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
