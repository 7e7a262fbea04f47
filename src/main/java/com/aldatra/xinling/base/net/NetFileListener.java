/*
 * Generic callback that receives one finished result of type T.
 */
package com.aldatra.xinling.base.net;

public interface NetFileListener<T> {

    void onComplete(T data);

}
