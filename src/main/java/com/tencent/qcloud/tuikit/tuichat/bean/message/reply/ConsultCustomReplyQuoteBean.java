/*
 * Copies the text of a quoted consult message into the reply-area quote, using getText so an
 * unparsed message shows its fallback string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ConsultCustomMessageBean;

/**
 * 消息引用在回复区域内容的展示
 */
public class ConsultCustomReplyQuoteBean extends TextReplyQuoteBean {

    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean originMessageBean) {
        // Other bean types are ignored and leave the quote text unchanged.
        if (originMessageBean instanceof ConsultCustomMessageBean) {
            ConsultCustomMessageBean textMessageBean = (ConsultCustomMessageBean) originMessageBean;
            setText(textMessageBean.getText());
        }
    }
}
