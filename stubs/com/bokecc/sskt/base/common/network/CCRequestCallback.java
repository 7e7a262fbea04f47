// Stand-in for the small-class SDK request callback CCRequestCallback: a request hands its parsed result or its failure here.
package com.bokecc.sskt.base.common.network;

public interface CCRequestCallback<T> {

    void onSuccess(T t);

    void onFailure(int errorCode, String errorMsg);
}
