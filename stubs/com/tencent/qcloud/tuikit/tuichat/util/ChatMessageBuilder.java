// Stand-in for TUIChat's ChatMessageBuilder and message parser (com.tencent.qcloud.tuikit.tuichat.util):
// builds a message through the IM SDK and wraps an IM message in the bean the chat list shows.
// The app's one custom message kind is its consult message (ConsultCustomMessageBean), whose data
// carries a consult "state"; other custom data (the call kit's signalling) is not chat content.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ConsultCustomMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageBuilder {

    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes(), description, extension);
        return parseMessage(message);
    }

    /** The bean for an IM message: the consult bean for consult data, a text bean for text, else null. */
    public static TUIMessageBean parseMessage(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        boolean custom = message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        if (custom && !isConsultMessage(message.getCustomElem().getData())) {
            return null;
        }
        TUIMessageBean bean = custom ? new ConsultCustomMessageBean() : new TextMessageBean();
        bean.setV2TIMMessage(message);
        bean.onProcessMessage(message);
        return bean;
    }

    private static boolean isConsultMessage(byte[] data) {
        try {
            return data != null && new JSONObject(new String(data)).has("state");
        } catch (JSONException e) {
            return false;
        }
    }
}
