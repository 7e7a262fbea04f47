/*
 * Shows a user's records in a RecyclerView, one row per record with the activity name, the win
 * amount converted from cents to yuan, and the win time. The list comes from the constructor and
 * can be swapped with setRecords, which ignores null and otherwise refreshes every row. A click
 * listener can be stored through setOnItemClickListener.
 */
package com.bokecc.redpacket.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.util.MoneyFormatter;

import java.util.List;

public class UserRecordAdapter extends RecyclerView.Adapter<UserRecordAdapter.UserRecordViewHolder> {

    private Context context;
    private List<UserRecordBean.RecordsDTO> records;
    private OnItemClickListener<UserRecordBean.RecordsDTO> itemClickListener;

    /**
     * records must not be null, because getItemCount calls size on it directly.
     */
    public UserRecordAdapter(Context context, List<UserRecordBean.RecordsDTO> records) {
        this.context = context;
        this.records = records;
    }

    @NonNull
    @Override
    public UserRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_record_interactive, parent, false);
        return new UserRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull UserRecordViewHolder holder, int position) {
        UserRecordBean.RecordsDTO item = records.get(position);
        // Null entries are skipped while binding.
        if (item != null) {
            holder.activityNameView.setText(item.getRedName());
            // Joining with an empty string gives setText a String whatever type the formatter
            // returns.
            holder.priceView.setText(""+MoneyFormatter.formatCentsToYuan(item.getWinPrice()));
            holder.dateView.setText(item.getWinTime());
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setRecords(List<UserRecordBean.RecordsDTO> list){
        // A null list is ignored, so the previous records stay on screen.
        if (list==null) return;
        this.records = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<UserRecordBean.RecordsDTO> listener){
        this.itemClickListener = listener;
    }

    /**
     * Static, so holders keep no reference to the adapter; views are looked up once per holder and
     * reused when rows are rebound.
     */
    static class UserRecordViewHolder extends RecyclerView.ViewHolder {

        TextView activityNameView;
        TextView subTitleView;
        TextView priceView;
        TextView dateView;
        ImageView iconView;
        RelativeLayout itemLayout;

        public UserRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);
            activityNameView = itemView.findViewById(R.id.tv_activity_name);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            priceView = itemView.findViewById(R.id.tv_price);
            dateView = itemView.findViewById(R.id.tv_date);
            iconView = itemView.findViewById(R.id.iv_item_icon);
        }
    }

}
