// Stand-in for the small-class SDK result callback CCAtlasCallBack: success with a value, or failure with a code and message.
package com.bokecc.sskt.base.callback;

public interface CCAtlasCallBack<T> {

    void onSuccess(T t);

    void onFailure(int errCode, String errMsg);
}
