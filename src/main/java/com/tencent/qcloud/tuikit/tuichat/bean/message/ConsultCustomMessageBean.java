/*
 * Turns a custom IM message whose payload is JSON into a chat bean. onProcessMessage parses the
 * data once into customHelloMessage and stores as the extra either its text or a localized
 * "unsupported" string. The getters then read from the parsed object and fall back to the extra,
 * -1 or null when parsing yielded nothing, so they rely on onProcessMessage having run first.
 * Replies that quote this message use ConsultCustomReplyQuoteBean.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.ConsultCustomHelloMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.ConsultCustomReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class ConsultCustomMessageBean extends TUIMessageBean {

    private ConsultCustomHelloMessage customHelloMessage;

    @Override
    public String onGetDisplayString() {
        return getText();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // The bytes are decoded with the platform default charset; an empty payload skips parsing
        // entirely.
        String jsonStr = new String(v2TIMMessage.getCustomElem().getData());
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                customHelloMessage = new Gson().fromJson(jsonStr, ConsultCustomHelloMessage.class);
            } catch (Exception e) {
                TUIChatLog.e("ConsultCustomMessageBean", "exception e = " + e);
            }
        }
        if (customHelloMessage != null) {
            setExtra(customHelloMessage.text);
        } else {
            // Malformed JSON is only logged and lands here too, so the displayed text becomes the
            // unsupported-message string.
            setExtra(TUIChatService.getAppContext().getString(R.string.no_support_msg));
        }
    }

    public String getText() {
        if (customHelloMessage != null) {
            return customHelloMessage.text;
        }
        return getExtra();
    }

    public int state() {
        if (customHelloMessage != null) {
            return customHelloMessage.getState();
        }
        return -1;
    }

    public long time() {
        if (customHelloMessage != null) {
            return customHelloMessage.time;
        }
        return -1;
    }

    public ConsultCustomHelloMessage getMsg() {
        if (customHelloMessage != null) {
            return customHelloMessage;
        }
        return null;
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return ConsultCustomReplyQuoteBean.class;
    }
}
