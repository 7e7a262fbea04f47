/*
 * Fills a RecyclerView with coupon rows and tracks one selected coupon in
 * mPsychoOrderDiscountModel, which the hosting dialog seeds through setPsychoOrderDiscountModel
 * and clears through reset. Each bind checks a row only when its id matches the selected model.
 * After a tap the host must rebind the list, as the dialog does with notifyDataSetChanged, for an
 * earlier checked row to clear. Taps on a row or on its checkbox update the selection and pass the
 * new checked state to the registered OnItemClickListener. setType must be called before the first
 * onCreateViewHolder, since it picks the row layout.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;
import com.aldatra.xinling.base.debug.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PsyDiscountBottomDialogAdapter extends RecyclerView.Adapter<PsyDiscountBottomDialogAdapter.VH> {

    private static final String TAG = "PsyDiscountBottomDialogAdapter";
    private Context context;
    private List<PsychoOrderDiscountModel> btnList;
    private OnItemClickListener itemClickListener;
    private String currentArea = "";
    /**
     * The chosen coupon, or null for none. Every row's click handlers share it, so the row tapped
     * last wins.
     */
    private PsychoOrderDiscountModel mPsychoOrderDiscountModel;

    public static class VH extends RecyclerView.ViewHolder {
        private TextView tvMoneyNumber;
        private TextView tvDiscount;
        private TextView tvDiscountTime;
        private CheckBox checkBox;

        public VH(View itemView) {
            super(itemView);
            tvMoneyNumber = itemView.findViewById(R.id.tv_money_number);
            tvDiscount = itemView.findViewById(R.id.tv_discount_info);
            tvDiscountTime = itemView.findViewById(R.id.tv_discount_time);
            checkBox = itemView.findViewById(R.id.psycho_discount_check);
        }
    }

    public PsyDiscountBottomDialogAdapter(Context context, List<PsychoOrderDiscountModel> btnList) {
        this.context = context;
        this.btnList = btnList;
    }

    /**
     * Clears the selection without rebinding, so rows already on screen keep their checkboxes
     * until the next bind.
     */
    public void reset() {
        mPsychoOrderDiscountModel = null;
    }

    private int type = 1; //0为倾诉 1 为 咨询
    public void setType(int type) {
        this.type = type;
    }

    public void setPsychoOrderDiscountModel(PsychoOrderDiscountModel model) {
        this.mPsychoOrderDiscountModel = model;
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = null;
        // Any value other than 1 takes the second layout, so both layouts must provide the ids
        // that VH looks up.
        if (type == 1) {
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.psy_discount_btns_item_layout, parent, false);
        } else {
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.psy_discount_confide_btns_item_layout, parent, false);
        }
        return new PsyDiscountBottomDialogAdapter.VH(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A null entry returns before any text or listener is set, so a recycled row keeps what it
        // last showed.
        PsychoOrderDiscountModel curData = btnList.get(position);
        if (curData == null) {
            return;
        }

        // A row is checked only when the ids match, and with no selection every row is unchecked;
        // for example, with selection id 7, rows with ids 5 and 7 bind unchecked and checked.
        if (mPsychoOrderDiscountModel != null) {
            if (mPsychoOrderDiscountModel.getId() == curData.getId()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);
        }

        // A tap on the row toggles the checkbox in code, because the checkbox's own listener fires
        // only for taps on the checkbox itself.
        holder.itemView.setOnClickListener(view -> {
            Log.d(TAG, "onClick position:" + position + ", data:" + curData);
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                mPsychoOrderDiscountModel = null;
            } else {
                holder.checkBox.setChecked(true);
                mPsychoOrderDiscountModel = curData;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position, holder.checkBox.isChecked());
            }
        });
        // By the time this runs the checkbox has already toggled itself, so isChecked is the new
        // state and the branch only brings the selection in line with it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkBox.isChecked()) {
                    mPsychoOrderDiscountModel = curData;
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                    mPsychoOrderDiscountModel = null;
                }

                Log.d(TAG, "onClick position:" + position + ", data:" + curData + " holder.checkBox.isChecked() " + holder.checkBox.isChecked());
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, holder.checkBox.isChecked());
                }
            }
        });
        holder.tvMoneyNumber.setText("" + curData.getCouponFee());
        holder.tvDiscount.setText(curData.getCouponName());
        // cur and the accept date are only logged.
        long cur = System.currentTimeMillis();
        Debug.d(TAG, " 时间 " + curData.getAcceptDate() + " cur " + cur);
        // The end date is in seconds; the long literal 1000l makes the product long, so 86400
        // becomes 86400000 milliseconds without int overflow.
        Date daTe = new Date(curData.getEndDateExt() * 1000l);
        // The pattern shows only the day, formatted in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(daTe);
        holder.tvDiscountTime.setText("有效期至：" + dateString);
    }

    @Override
    public int getItemCount() {
        return btnList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isCheck);
    }

    public void setNumber(String currentArea) {
        this.currentArea = currentArea;
    }
}
