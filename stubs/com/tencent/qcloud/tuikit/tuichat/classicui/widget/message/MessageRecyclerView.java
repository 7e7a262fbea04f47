// Stand-in for TUIChat's MessageRecyclerView (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message):
// the chat list, which knows the presenter of its chat.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class MessageRecyclerView extends RecyclerView {

    private C2CChatPresenter presenter;

    public MessageRecyclerView(Context context) {
        super(context);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public C2CChatPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }
}
