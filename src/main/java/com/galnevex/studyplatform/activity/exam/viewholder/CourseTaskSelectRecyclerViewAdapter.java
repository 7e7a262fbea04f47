package com.galnevex.studyplatform.activity.exam.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;

import java.util.List;

/**
 * Lists TagModel entries by getTypeTagName in the same row layout the course list uses and reports
 * the clicked position to a listener. It keeps no selection and sets no row background, so every
 * row looks the same whichever was clicked.
 */
public class CourseTaskSelectRecyclerViewAdapter extends RecyclerView.Adapter<CourseTaskSelectRecyclerViewAdapter.NormalViewHolder> {
    private List<TagModel> entityList;

    private Context context;
    /**
     * Optional; while it is null, clicks are ignored.
     */
    private ItemClicklistner mItemClicklistner;

    /**
     * 初始化构造方法
     *
     * @param context
     * @param entityList 数据源
     */
    public CourseTaskSelectRecyclerViewAdapter(Context context, List<TagModel> entityList) {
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
        TagModel entity = entityList.get(position);
        holder.tv.setText(entity.getTypeTagName());
        // A new click handler is set on each bind, so a reused holder never reports a position
        // from the data it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClicklistner != null) {
                    // Reads the position at click time, not the bound position, because it can
                    // shift after binding; it is -1 if the row is being removed.
                    mItemClicklistner.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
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

    /**
     * Only the text view is looked up. The clContent container that the course list recolours is
     * left alone here.
     */
    protected class NormalViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView tv;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv = this.itemView.findViewById(R.id.selected);
        }
    }

}
