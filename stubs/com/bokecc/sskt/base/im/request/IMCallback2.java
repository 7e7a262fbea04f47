// Stand-in for the small-class SDK IM callback IMCallback2: an IM call hands its result or its failure here.
package com.bokecc.sskt.base.im.request;

public interface IMCallback2<T> {

    void onSuccess(T t);

    void onFailure(int errorCode, String errorMsg);
}
