/*
 * Binds a list of DialogBtnData rows into a RecyclerView, showing each row's content1 text and
 * highlighting the row whose text equals currentContent. A tap on a bound row reports its view and
 * position to the listener set through setOnItemClickListener.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.view.dialog.DialogBtnData;

import java.util.List;

public class CalcelBottomDialogAdapter extends RecyclerView.Adapter<CalcelBottomDialogAdapter.VH> {
    private static final String TAG = "CalcelBottomDialogAdapter";

    private List<DialogBtnData> btnList;
    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Starts empty. Rows with empty content1 return before the comparison, so the empty default
     * highlights no row.
     */
    private String currentContent = "";

    public CalcelBottomDialogAdapter(Context context, List<DialogBtnData> btnList) {
        this.context = context;
        this.btnList = btnList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.cancel_item_layout, parent, false);
        return new VH(item);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DialogBtnData data = btnList.get(position);
        // Rows with null data or empty content1 return early, so no text, background or click
        // listener is set on them here.
        if (data == null) {
            return;
        }
        if(TextUtils.isEmpty(data.getContent1())){
            return;
        }
        if (data.getContent1().equals(currentContent)) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_select1_color));
        }else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The lambda captures the position at bind time. With no listener set, the tap is only
        // logged.
        holder.itemView.setOnClickListener(v -> {
            Log.d(TAG, "onClick position:" + position + ", data:" + data);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });

        holder.tvContent1.setText(data.getContent1());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, with no copy, so the
        // caller's changes to that list change the count.
        return btnList.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tvContent1;

        public VH(@NonNull View itemView) {
            super(itemView);

            tvContent1 = itemView.findViewById(R.id.tv_dialog_content1);
        }

    }


    /**
     * item的点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Changing this does not refresh the visible rows. The highlight moves only when rows are
     * bound again, for example after notifyDataSetChanged.
     */
    public void setCurrentContent(String content) {
        currentContent = content;
    }
}
