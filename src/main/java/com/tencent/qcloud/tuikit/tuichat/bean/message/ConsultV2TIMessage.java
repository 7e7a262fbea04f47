/*
 * A V2TIMMessage subclass that adds nothing beyond a no-argument constructor.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class ConsultV2TIMessage extends V2TIMMessage {

    public ConsultV2TIMessage() {
        super();
    }
}
