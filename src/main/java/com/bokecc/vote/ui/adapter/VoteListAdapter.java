/*
 * Binds vote summaries into a list where each row shows a title, a creation time and a started or
 * ended badge. A tap on a row hands that row's VoteResult to the OnItemClickListener. The whole
 * list is replaced at once through setList, which redraws every row.
 */
package com.bokecc.vote.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vote.R;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

public class VoteListAdapter extends RecyclerView.Adapter<VoteListAdapter.MyViewHolder> {

    private Context mContext;

    private List<VoteResult> mList;

    private OnItemClickListener<VoteResult> mItemClickListener;

    public VoteListAdapter(Context context, List<VoteResult> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public VoteListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vote_list_interactive, parent, false));
    }

    @Override
    public void onBindViewHolder(VoteListAdapter.MyViewHolder holder, final int position) {
        final VoteResult bean = mList.get(position);
        // Null entries are skipped and the row is left unbound.
        if (bean == null) return;
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreateTime());
        // Status 1 shows the starting icon with the primary text colour. Any other status is shown
        // as ended, with the disabled text colour.
        if (bean.getStatus() == 1) {
            holder.ivIcon.setImageResource(R.drawable.icon_vote_starting);
            holder.tvIconText.setText(mContext.getResources().getString(R.string.str_vote_list_starting));
            holder.tvIconText.setTextColor(mContext.getResources().getColor(R.color.color_primary_text));
        } else {
            holder.ivIcon.setImageResource(R.drawable.icon_vote_end);
            holder.tvIconText.setText(mContext.getResources().getString(R.string.str_vote_list_end));
            holder.tvIconText.setTextColor(mContext.getResources().getColor(R.color.color_disable_text));
        }
        // The bean captured here is the one bound to this row. The listener field is checked on
        // each tap, so a listener set after binding still receives taps.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<VoteResult> data) {
        // Swaps the list reference and rebinds all rows, since no per-item diff is computed.
        this.mList = data;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem;
        TextView tvTitle;
        TextView tvTime;
        ImageView ivIcon;
        TextView tvIconText;


        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvIconText = itemView.findViewById(R.id.tv_icon_text);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<VoteResult> onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }
}
