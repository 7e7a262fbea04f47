// Stand-in for TIMCommon's TUIReplyQuoteBean (com.tencent.qcloud.tuikit.timcommon.bean): what a
// reply shows of the message it quotes.
package com.tencent.qcloud.tuikit.timcommon.bean;

public abstract class TUIReplyQuoteBean {

    public abstract void onProcessReplyQuoteBean(TUIMessageBean originMessageBean);
}
