/*
 * Binds ranking records to RecyclerView rows. The first three positions get gold, silver and
 * copper icons, and the row whose user id equals the one given to the constructor is highlighted.
 * setRecords replaces the list and refreshes every row. The win amount is shown in yuan for
 * records of kind 1 and as a raw number otherwise.
 */
package com.bokecc.redpacket.ui.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.ui.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.RankViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<RankListBean.RecordsDTO> records = new ArrayList<>();
    /**
     * Compared against each record's user id to find the viewer's own row.
     */
    private String currentUserId = "";

    public RankListAdapter(Context context, String userId) {
        this.context = context;
        this.currentUserId = userId;
        this.inflater = LayoutInflater.from(context);
    }

    public void setRecords(List<RankListBean.RecordsDTO> list) {
        // The list is kept by reference, not copied; null is accepted and shows no rows.
        this.records = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records != null ? records.size() : 0;
    }

    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.red_packet_rank_item_interactive, parent, false);
        return new RankViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        RankListBean.RecordsDTO record = records.get(position);
        // Rank icons follow list position, so records are expected to arrive already in rank
        // order.
        if (position == 0) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.red_packet_gold);
        } else if (position == 1) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.red_packet_silver);
        } else if (position == 2) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.red_packet_copper);
        } else {
            // INVISIBLE keeps the icon's space so names stay aligned, and it hides an icon left on
            // a recycled holder.
            holder.rankIcon.setVisibility(View.INVISIBLE);
        }

        // The color is set in both branches because holders are recycled and would otherwise keep
        // an earlier row's color.
        if (currentUserId.equals(record.getUserId())) {//高亮显示自己名称
            holder.nameView.setTextColor(Color.parseColor("#F25642"));
            holder.nameView.setText(record.getUserName() + "(我)"); //是自己则用户名后面加"(我)"
        } else {
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            if (!TextUtils.isEmpty(record.getUserName())) {
                holder.nameView.setText(record.getUserName());
            }
        }
        // Kind 1 amounts are cents formatted as yuan; other kinds print the stored number as it
        // is.
        if (record.getRedKind()==1) {
            holder.creditView.setText(MoneyFormatter.formatCentsToYuan(record.getWinPrice())); //单位 元
        } else {
            holder.creditView.setText(String.valueOf(record.getWinPrice()));
        }
    }

    final class RankViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView rankIcon;
        TextView creditView;

        RankViewHolder(View v) {
            super(v);
            this.nameView = v.findViewById(R.id.tv_rank_name);
            this.rankIcon = v.findViewById(R.id.iv_rank);
            this.creditView = v.findViewById(R.id.tv_rank_credit);
        }
    }
}
