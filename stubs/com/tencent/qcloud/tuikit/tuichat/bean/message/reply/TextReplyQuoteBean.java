// Stand-in for TUIChat's TextReplyQuoteBean (com.tencent.qcloud.tuikit.tuichat.bean.message.reply):
// a quoted message shown as text.
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class TextReplyQuoteBean extends TUIReplyQuoteBean {

    private String text;

    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean originMessageBean) {
        setText(originMessageBean.onGetDisplayString());
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
