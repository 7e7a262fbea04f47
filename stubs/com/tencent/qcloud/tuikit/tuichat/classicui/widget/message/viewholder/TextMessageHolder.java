// Stand-in for TUIChat's TextMessageHolder
// (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder): a text message row.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;

public class TextMessageHolder extends MessageContentHolder {

    private final TextView textView;

    public TextMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.chat_msg_text_tv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuichat_text_message_layout;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Sets only the plain display string, where TUIChat's holder also turns emoji codes in the
        // text into images.
        textView.setText(msg.onGetDisplayString());
    }
}
