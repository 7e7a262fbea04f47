/*
 * Works like the course list, but the selection is kept as a row index and items are shown by
 * name. current starts at 0, so the first row is highlighted before any tap. A tap stores the row
 * index, passes that index to the callback's onTime, then redraws all rows so only one stays
 * highlighted.
 */
package com.galnevex.studyplatform.activity.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.mode.QaCourseBean;

import java.util.List;

public class QaTimeAdapter extends RecyclerView.Adapter<QaTimeAdapter.ViewHolder> {

    private List<QaCourseBean> list;
    /**
     * Index of the highlighted row. It is not bounds-checked, so a value past the end of the list
     * highlights nothing.
     */
    private int current = 0;
    private Context mContext;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public QaTimeAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    private ItemClickCallBack itemClickCallBack;

    @NonNull
    @Override
    public QaTimeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_qa_select_item, parent, false);
        return new QaTimeAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QaTimeAdapter.ViewHolder holder, final int position) {
        QaCourseBean comment = list.get(position);
        holder.names.setText(comment.getName());
        // Each row compares its own position to current. For example, with current at 2 only the
        // third row gets red text, the check mark and the tinted background, and the others are
        // reset for reuse.
        if (current == position) {
            holder.names.setTextColor(mContext.getResources().getColor(R.color.color_F64943));
            holder.imageView.setVisibility(View.VISIBLE);
            holder.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFF3F2));
        } else {
            holder.names.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            holder.imageView.setVisibility(View.GONE);
            holder.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the row index, not a value read from the bean, and the
                // full rebind that follows moves the highlight to this row.
                current = position;
                if (itemClickCallBack != null) {
                    itemClickCallBack.onTime(current);
                }
                notifyDataSetChanged();
            }
        });
    }

    private void processCheck() {
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(List<QaCourseBean> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView names;
        View item_layout;

        public ViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.check);
            names = itemView.findViewById(R.id.qaName);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface ItemClickCallBack {
        void onTime(int time);
    }
}
