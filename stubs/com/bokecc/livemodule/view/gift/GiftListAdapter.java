// Stand-in for com.bokecc.livemodule.view.gift.GiftListAdapter (CC live UI module, not served): the
// grid of gifts to choose from, each with its name and price.
package com.bokecc.livemodule.view.gift;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.gift.pojo.GiftInfo;

import java.util.List;

/**
 * Shows each gift as a centred TextView with its name and price, and hands a tapped gift to the
 * listener. In this stub the items carry no picture.
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.Holder> {

    public interface OnClickOnItemClickListener {
        void onClickItem(GiftInfo giftInfo);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    private final List<GiftInfo> gifts;
    private final OnClickOnItemClickListener listener;

    public GiftListAdapter(Context context, List<GiftInfo> gifts, OnClickOnItemClickListener listener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
    }

    public void updateData(List<GiftInfo> list) {
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 16, 8, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GiftInfo info = gifts.get(position);
        ((TextView) holder.itemView).setText(info.giftName + "\n￥" + info.getGiftPrice());
        holder.itemView.setOnClickListener(v -> listener.onClickItem(info));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
