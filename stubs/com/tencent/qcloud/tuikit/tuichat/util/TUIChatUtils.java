// Stand-in for TUIChat's TUIChatUtils (com.tencent.qcloud.tuikit.tuichat.util): hands a result to
// an optional callback.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;

public class TUIChatUtils {

    public static <T> void callbackOnSuccess(IUIKitCallback<T> callBack, T data) {
        if (callBack != null) {
            callBack.onSuccess(data);
        }
    }
}
