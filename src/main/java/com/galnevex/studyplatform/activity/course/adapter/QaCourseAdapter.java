/*
 * Shows course packages as a single-choice list and remembers which one is chosen. Each bound row
 * reads the shared current selection to set its text color, check mark and background. A tap
 * stores the tapped item as current, reports it through the click callback, then redraws every
 * row. The list and the selection come from outside through setList and setCurrent, and neither
 * call refreshes the view by itself.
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
import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;

import java.util.List;

public class QaCourseAdapter extends RecyclerView.Adapter<QaCourseAdapter.ViewHolder> {

    private List<CourseStateMode> list;
    private Context mContext;
    private ItemClickCallBack itemClickCallBack;
    /**
     * The selected package, shared by all rows and read on each bind. Null means nothing is
     * selected, so every row is drawn in the unselected style.
     */
    private CourseStateMode current;

    public CourseStateMode getCurrent() {
        return current;
    }

    /**
     * Does not redraw anything, so notifyDataSetChanged must follow for the change to show.
     */
    public void setCurrent(CourseStateMode current) {
        this.current = current;
    }

    public QaCourseAdapter(Context context) {
        mContext = context;
    }

    public ItemClickCallBack getItemClickCallBack() {
        return itemClickCallBack;
    }

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    @NonNull
    @Override
    public QaCourseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_qa_select_item, parent, false);
        return new QaCourseAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QaCourseAdapter.ViewHolder holder, int position) {
        CourseStateMode comment = list.get(position);
        holder.names.setText(comment.getPackageName());
        // The selected style is red text, a visible check mark and a tinted background. The other
        // branches restore grey text and a white background, which a recycled holder needs because
        // it may still carry the selected style.
        if (current != null) {
            if (current.getPackageId() == comment.getPackageId()) {
                holder.names.setTextColor(mContext.getResources().getColor(R.color.color_F64943));
                holder.imageView.setVisibility(View.VISIBLE);
                holder.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFF3F2));
            } else {
                holder.names.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                holder.imageView.setVisibility(View.GONE);
                holder.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            holder.names.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            holder.imageView.setVisibility(View.GONE);
            holder.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current is set before notifyDataSetChanged, so the rebind of all rows highlights
                // this item and clears the one chosen before.
                current = comment;
                if (itemClickCallBack != null) {
                    itemClickCallBack.onCourseStateMode(comment);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero until setList supplies a list, so the adapter can be attached while still
        // empty.
        return list == null ? 0 : list.size();
    }

    public void setList(List<CourseStateMode> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView names;
        View item_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.check);
            names = itemView.findViewById(R.id.qaName);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
    public interface ItemClickCallBack{
        void onCourseStateMode(CourseStateMode courseStateMode);
    }
}
