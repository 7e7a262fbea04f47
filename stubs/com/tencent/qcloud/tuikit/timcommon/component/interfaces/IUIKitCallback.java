// Stand-in for TIMCommon's IUIKitCallback (com.tencent.qcloud.tuikit.timcommon.component.interfaces):
// the answer to a chat action.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public abstract class IUIKitCallback<T> {

    public void onSuccess(T data) {
    }

    public void onError(String module, int errCode, String errMsg) {
    }
}
