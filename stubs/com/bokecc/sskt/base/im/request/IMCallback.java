// Stand-in for the small-class SDK IM callback IMCallback: an IM send hands its result or its failure here.
package com.bokecc.sskt.base.im.request;

public interface IMCallback {

    void onSuccess(Object result);

    void onFailure(int errorCode, String errorMsg);
}
