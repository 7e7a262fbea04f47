/*
 * Binds a list of questionnaire entries to RecyclerView rows, showing each entry's name and push
 * date plus a button whose state depends on whether the entry was already filled in. Only unfilled
 * entries get a click handler. That handler forwards the bound entry to the listener given through
 * setOnItemClickListener, which may be set after binding because the field is read at click time.
 * setList swaps the backing list and redraws every row.
 */
package com.bokecc.questionnaire.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;

import java.util.List;

public class QuestionnaireListAdapter extends RecyclerView.Adapter<QuestionnaireListAdapter.MyViewHolder> {
    private Context mContext;
    private List<QuestionnaireListBean.DataDTO> mList;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItemClickListener<QuestionnaireListBean.DataDTO> mItemClickListener;

    public QuestionnaireListAdapter(Context context, List<QuestionnaireListBean.DataDTO> list) {//要使用上下文
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public QuestionnaireListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // parent while leaving attaching to RecyclerView.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_questionnaire_list_interactive, parent, false);
        return new QuestionnaireListAdapter.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final QuestionnaireListAdapter.MyViewHolder holder, final int position) {
        // 绑定数据
        final QuestionnaireListBean.DataDTO bean = mList.get(position);
        // A null entry returns before any view of the holder is set.
        if (bean == null) {
            return;
        }
        // 标题
        holder.tvTitle.setText(bean.getFormName());
        // 推送时间
        holder.tvTime.setText(bean.getFormPushDate());
        // 是否填写
        if (bean.getExistence() == 1) {
            // Existence 1 marks a filled questionnaire; any other value is treated as unfilled.
            holder.btnDetail.setText("已填写");
            holder.btnDetail.setAlpha(0.8F);
            // Rows are recycled, so the listener left by an earlier unfilled entry must be cleared
            // here, or the dimmed button would still fire.
            holder.btnDetail.setOnClickListener(null);
        } else {
            holder.btnDetail.setText("填写问卷");
            // Alpha is reset because a recycled holder may still carry the 0.8 of a filled entry.
            holder.btnDetail.setAlpha(1.0F);

            holder.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured bean, not the position, is passed, so the callback gets the
                    // entry this row was bound to.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(bean);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read directly.
        return mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvTime;
        private final Button btnDetail;
        LinearLayout llItem;

        public MyViewHolder(View convertView) {
            super(convertView);
            this.llItem = convertView.findViewById(R.id.ll_item);
            this.tvTitle = convertView.findViewById(R.id.tv_title);
            this.tvTime = convertView.findViewById(R.id.tv_time);
            this.btnDetail = convertView.findViewById(R.id.btn_detail);

        }

    }


    /**
     * Returns the adapter's own list reference, so changes made through it need a notify call to
     * show.
     */
    public List<QuestionnaireListBean.DataDTO> getmList() {
        return this.mList;
    }

    /**
     * Keeps the given reference rather than copying it; notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setList(List<QuestionnaireListBean.DataDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<QuestionnaireListBean.DataDTO> mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
