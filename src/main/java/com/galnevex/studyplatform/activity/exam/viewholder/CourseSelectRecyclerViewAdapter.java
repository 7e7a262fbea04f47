package com.galnevex.studyplatform.activity.exam.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.CourseBean;

import java.util.List;

/**
 * Shows courses as a single-choice list. Each row shows a course's getV text, and the row whose
 * getK matches current gets the bg_ffeeed background while every other row gets bg_f4f4f4. A click
 * reports the position to the listener, makes that course current and rebinds all rows so the old
 * highlight clears. setCurrent lets the caller preselect a course before the list is bound.
 */
public class CourseSelectRecyclerViewAdapter extends RecyclerView.Adapter<CourseSelectRecyclerViewAdapter.NormalViewHolder> {
    private List<CourseBean> entityList;

    private Context context;
    private ItemClicklistner mItemClicklistner;
    /**
     * Null means no row is highlighted. It changes only through setCurrent or through a click
     * while a listener is set.
     */
    private CourseBean current;

    /**
     * Does not refresh the list by itself; rows already on screen keep their background until they
     * are bound again.
     */
    public void setCurrent(CourseBean current) {
        this.current = current;
    }

    /**
     * 初始化构造方法
     *
     * @param context
     * @param entityList 数据源
     */
    public CourseSelectRecyclerViewAdapter(Context context, List<CourseBean> entityList) {
        this.context = context;
        this.entityList = entityList;
    }

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_save_course_item_exam, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalViewHolder holder, int position) {
        CourseBean entity = entityList.get(position);
        holder.tv.setText(entity.getV());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing at all, not even moving the
                // highlight.
                if (mItemClicklistner != null) {
                    // getAdapterPosition is read at click time because the holder may have moved
                    // since it was bound; it is -1 (NO_POSITION) while the row is being removed.
                    mItemClicklistner.onItemClick(holder.getAdapterPosition());
                    current = entity;
                    // A full refresh is needed because the row that was highlighted before can be
                    // anywhere. For example, clicking row 3 while row 1 is current must repaint
                    // both rows.
                    CourseSelectRecyclerViewAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // Both branches set a background because holders are reused, and a reused holder would
        // otherwise keep a highlight from another course.
        if (current != null && current.getK() == entity.getK()) {
            holder.clContent.setBackground(context.getResources().getDrawable(R.drawable.bg_ffeeed_8_shape));
        } else {
            holder.clContent.setBackground(context.getResources().getDrawable(R.drawable.bg_f4f4f4_8_shape));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return entityList == null ? 0 : entityList.size();
    }

    /***
     * 添加setter方法
     * @param itemClicklistner
     */
    public void setItemClicklistner(ItemClicklistner itemClicklistner) {
        this.mItemClicklistner = itemClicklistner;
    }

    /***
     * 定点监听接口
     */
    public interface ItemClicklistner {
        void onItemClick(int position);
    }

    protected class NormalViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView tv;
        public ConstraintLayout clContent;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv = this.itemView.findViewById(R.id.selected);
            clContent = this.itemView.findViewById(R.id.clContent);
        }
    }

}
