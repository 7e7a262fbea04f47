/*
 * Binds a list of DialogBtnData to rows showing content1 and content2, and colors a row's texts
 * when its content2 equals the current value. Row taps are forwarded with their position to a
 * listener.
 */
package com.galnevex.studyplatform.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;

import java.util.List;

/**
 * 底部弹窗的选项列表：每项显示名称和值，值与当前值相同的一项高亮。
 */
public class BtnsBottomDialogAdapter extends RecyclerView.Adapter<BtnsBottomDialogAdapter.VH> {

    private Context context;
    private List<DialogBtnData> btnList;
    private OnItemClickListener itemClickListener;
    /**
     * Kept non-null (setCurrentNumber maps null to an empty string) so that onBindViewHolder can
     * call equals on it.
     */
    private String currentNumber = "";

    public BtnsBottomDialogAdapter(Context context, List<DialogBtnData> btnList) {
        this.context = context;
        this.btnList = btnList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.btns_bottom_dialog_item_layout, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        DialogBtnData data = btnList.get(position);
        holder.tvContent1.setText(data.getContent1());
        holder.tvContent2.setText(data.getContent2());
        // Both colors are set on every bind because rows are recycled, so a view that once held
        // the highlighted row must be reset. With currentNumber "+86", an item whose content2 is
        // "+86" gets color_F8523D on both texts, and every other item gets color_333333.
        int color = context.getResources().getColor(
                currentNumber.equals(data.getContent2()) ? R.color.color_F8523D : R.color.color_333333);
        holder.tvContent1.setTextColor(color);
        holder.tvContent2.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return btnList == null ? 0 : btnList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setCurrentNumber(String number) {
        currentNumber = number == null ? "" : number;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tvContent1;
        private TextView tvContent2;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvContent1 = (TextView) itemView.findViewById(R.id.tv_dialog_content1);
            tvContent2 = (TextView) itemView.findViewById(R.id.tv_dialog_content2);
        }
    }
}
