// Stand-in for TUIChat's MessageAdapter (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message):
// the rows of the chat list; consult messages use the app's ConsultCustomMessageHolder, text a
// plain text row. It carries the order the chat belongs to, which the consult rows read.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.OrderUserInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.ConsultCustomMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageContentHolder> {

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_CUSTOM = 2;

    private final List<TUIMessageBean> messages = new ArrayList<>();
    private OrderUserInfo orderUserInfo;
    private RecyclerView recyclerView;

    public OrderUserInfo getOrderUserInfo() {
        return orderUserInfo;
    }

    public void setOrderUserInfo(OrderUserInfo orderUserInfo) {
        this.orderUserInfo = orderUserInfo;
        notifyDataSetChanged();
    }

    public void setMessages(List<TUIMessageBean> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
        scrollToEnd();
    }

    public void addMessage(TUIMessageBean bean) {
        messages.add(bean);
        notifyItemInserted(messages.size() - 1);
        scrollToEnd();
    }

    public void updateMessage(TUIMessageBean bean) {
        int index = messages.indexOf(bean);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    private void scrollToEnd() {
        if (recyclerView != null && !messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Any message that is not a TextMessageBean gets the consult custom row in this stub,
        // whereas TUIChat's adapter picks a view type for each message class.
        return messages.get(position) instanceof TextMessageBean ? TYPE_TEXT : TYPE_CUSTOM;
    }

    @NonNull
    @Override
    public MessageContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuichat_message_content_layout, parent, false);
        return viewType == TYPE_TEXT ? new TextMessageHolder(view) : new ConsultCustomMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageContentHolder holder, int position) {
        holder.setRecyclerView(recyclerView);
        holder.layoutViews(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
