/*
 * Shows a question's options as rows with a check mark, and keeps each option's checked state on
 * the option object itself. The flag given at construction picks single- or multi-choice handling
 * at bind time. A row tap updates the flags, reports the selected value text to the listener, then
 * redraws the affected rows.
 */
package com.bokecc.questionnaire.ui.element.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.questionnaire.R;
import com.bokecc.questionnaire.pojo.FormContentBean;

import java.util.List;

/**
 * 问卷选择类适配器
 */
public class QFChoiceAdapter extends RecyclerView.Adapter<QFChoiceAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Option objects are shared with the caller, and taps write their checked flag directly, so
     * the selection lives in this list and survives rebinding.
     */
    private List<FormContentBean.OptionsDTO> mList;
    private FormContentBean formContentBean;
    private boolean isMulti = false;
    private OnCheckChangeListener listener;

    public QFChoiceAdapter(Context mContext, List<FormContentBean.OptionsDTO> mList, FormContentBean formContentBean, boolean isMulti, OnCheckChangeListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.isMulti = isMulti;
        this.formContentBean = formContentBean;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_element_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FormContentBean.OptionsDTO bean = mList.get(position);
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getLabel())) {
                holder.tvElementChoiceLabel.setText("-");
            } else {
                holder.tvElementChoiceLabel.setText(bean.getLabel());
            }
            holder.cbElementChoiceCb.setChecked(bean.isCheck());
            // The check box only mirrors the option's flag, and taps go to the row's handler
            // instead, so the two cannot get out of step.
            holder.cbElementChoiceCb.setClickable(false);

            // The mode also picks the indicator graphic: check-box style for multi-choice, radio
            // style for single choice.
            if (isMulti) {
                holder.cbElementChoiceCb.setButtonDrawable(R.drawable.selector_element_choice_cb);
                handleMultiEvent(holder, position, bean);
            } else {
                holder.cbElementChoiceCb.setButtonDrawable(R.drawable.selector_element_choice_rb);
                handleSingleEvent(holder, position, bean);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    // 单选处理逻辑
    private void handleSingleEvent(@NonNull MyViewHolder holder, int position, FormContentBean.OptionsDTO bean) {
        // The handler is replaced on every bind, so it acts on whichever option this recycled row
        // currently shows.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected option does nothing, so a single choice cannot be
                // cleared by tapping.
                if (!bean.isCheck()) {
                    // Clearing every flag first means exactly one option is checked after the tap.
                    resetAllCheck();
                    bean.setCheck(true);

                    if (listener != null) {
                        listener.onCheckChange(bean.getValue());
                    }
                    // A full refresh is needed because the previously checked row, wherever it
                    // sits, must redraw unchecked.
                    notifyDataSetChanged();
                }
            }
        });
    }

    // 多选处理逻辑
    private void handleMultiEvent(@NonNull MyViewHolder holder, int position, FormContentBean.OptionsDTO bean) {
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新当前的check
                bean.setCheck(!bean.isCheck());
                // 设置结果
                if (listener != null) {
                    // Builds every checked option's value in list order, comma separated: with A
                    // and C checked among A, B, C it builds "A,C," and trims it to "A,C".
                    StringBuilder sb = new StringBuilder();
                    for (FormContentBean.OptionsDTO optionsDTO : mList) {
                        if (optionsDTO.isCheck())
                            sb.append(optionsDTO.getValue()).append(",");
                    }
                    String result = sb.toString();
                    // The trailing comma is cut only when more than one character was built, so
                    // with nothing checked an empty string is reported.
                    if (result.length() > 1) {
                        result = result.substring(0, result.length() - 1);
                    }
                    listener.onCheckChange(result);
                }

                // In multi-choice only this row changes, so refreshing one item is enough.
                notifyItemChanged(position);
            }
        });
    }

    private void resetAllCheck() {
        for (int i = 0; i < mList.size(); i++) {
            FormContentBean.OptionsDTO bean = mList.get(i);
            bean.setCheck(false);
        }
    }

    /**
     * Replaces the option list and rebinds every row, so the checks shown come from the new
     * objects' flags.
     */
    public void setList(List<FormContentBean.OptionsDTO> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem;
        private final CheckBox cbElementChoiceCb;

        private final TextView tvElementChoiceLabel;


        public MyViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            cbElementChoiceCb = itemView.findViewById(R.id.cb_element_choice_cb);
            tvElementChoiceLabel = itemView.findViewById(R.id.tv_element_choice_label);
        }
    }

    // 选择监听
    public interface OnCheckChangeListener {
        /**
         * Receives the tapped value in single mode, or the comma-joined values of all checked
         * options in multi mode.
         */
        void onCheckChange(String text);
    }
}
