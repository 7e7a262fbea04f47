// Stand-in for TIMCommon's MessageContentHolder
// (com.tencent.qcloud.tuikit.timcommon.classicui.widget.message): one row of the chat list, with
// the two avatars, the bubble that holds the message's own layout, and a centred tip line.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.R;

public abstract class MessageContentHolder extends RecyclerView.ViewHolder {

    public ImageView leftUserIcon;
    public ImageView rightUserIcon;
    public View msgAreaAndReply;
    public ViewGroup msgArea;
    public TextView tip_tv;
    private RecyclerView recyclerView;

    public MessageContentHolder(View itemView) {
        super(itemView);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        msgAreaAndReply = itemView.findViewById(R.id.msg_area_and_reply);
        msgArea = itemView.findViewById(R.id.msg_content_fl);
        tip_tv = itemView.findViewById(R.id.chat_tip_tv);
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgArea, true);
    }

    public abstract int getVariableLayout();

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Puts the avatar on the sender's side, then lets the message lay out its own views. */
    public void layoutViews(TUIMessageBean msg, int position) {
        leftUserIcon.setVisibility(msg.isSelf() ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(msg.isSelf() ? View.VISIBLE : View.GONE);
        tip_tv.setVisibility(View.GONE);
        msgArea.setVisibility(View.VISIBLE);
        layoutVariableViews(msg, position);
    }
}
