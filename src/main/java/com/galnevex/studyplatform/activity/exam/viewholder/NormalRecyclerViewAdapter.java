/*
 * Lists majors, each row showing the name from getV and a question count built from getDesc2 as
 * "共N题". Clicks report the adapter position to an optional listener. No selection state is kept.
 */
package com.galnevex.studyplatform.activity.exam.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModel;

import java.util.List;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<NormalRecyclerViewAdapter.NormalViewHolder> {
    /**
     * Must not be null: getItemCount calls size on it without a check.
     */
    private List<MajorListModel> entityList;

    private Context context;
    private ItemClicklistner mItemClicklistner;

    /**
     * 初始化构造方法
     *
     * @param context
     * @param entityList 数据源
     */
    public NormalRecyclerViewAdapter(Context context, List<MajorListModel> entityList) {
        this.context = context;
        this.entityList = entityList;
    }

    @NonNull
    @Override
    public NormalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_save_question_item_exam, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalViewHolder holder, int position) {
        MajorListModel entity = entityList.get(position);
        holder.tv.setText(entity.getV());
        // For example, a getDesc2 of "120" shows 共120题; a null value is joined as the text "null".
        holder.tvNumber.setText("共" + entity.getDesc2() + "题");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClicklistner != null) {
                    // Uses the position at click time because rows can shift after binding; it is
                    // -1 while the row is being removed.
                    mItemClicklistner.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException when the adapter was built with a null list.
        return entityList.size();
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
        public TextView tvNumber;
        public NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv = this.itemView.findViewById(R.id.selected);
            tvNumber = this.itemView.findViewById(R.id.selected_number);
        }
    }

}
