/*
 * Lists discount coupons with name, description and expiry date, and lets the user pick at most
 * one. Selection is stored in each coupon's select flag. Binding paints a row from that flag. A
 * tap flips the tapped coupon, repaints its row directly, clears the flag on every other coupon
 * and reports the new state to the listener. The tap does not repaint other rows, so their look
 * follows the cleared flags only after they are rebound.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDiscountModel;
import com.aldatra.xinling.base.debug.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PsyDiscountAdapter extends RecyclerView.Adapter<PsyDiscountAdapter.VH> {

    private static final String TAG = "PsyDiscountAdapter";
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Must not be null, because getItemCount and the click loop read it directly.
     */
    private List<PsychoOrderDiscountModel> btnList;
    private PsychoOrderDiscountModel mPsychoOrderDiscountModel;
    private String currentArea = "";
    private int type = 1;

    /**
     * Clears only the coupon held through setPsychoOrderDiscountModel. The select flags on list
     * items are left as they are.
     */
    public void reset() {
        mPsychoOrderDiscountModel = null;
    }

    public PsyDiscountAdapter(Context context, List<PsychoOrderDiscountModel> btnList) {
        this.context = context;
        this.btnList = btnList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPsychoOrderDiscountModel(PsychoOrderDiscountModel mPsychoOrderDiscountModel) {
        this.mPsychoOrderDiscountModel = mPsychoOrderDiscountModel;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.psy_discount_consult_item_layout, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // A null entry leaves the holder showing whatever it showed before, including any earlier
        // click listener.
        PsychoOrderDiscountModel item = this.btnList.get(position);
        if (item == null) {
            return;
        }
        holder.tv_conunt_logo.setText(item.getCouponDesc());
        holder.tv_tittle_logo.setText(item.getCouponName());

        // The selected style applies the highlight color to all three texts, shows the check image
        // and uses the highlight background. The unselected style reverses each of these, so a
        // recycled holder never keeps a previous row's look.
        if (item.isSelect()) {
            item.setSelect(true);

            holder.tv_tittle_logo.setTextColor(context.getResources().getColor(R.color.color_F95841));
            holder.tv_conunt_logo.setTextColor(context.getResources().getColor(R.color.color_F95841));
            holder.tvDiscountTime.setTextColor(context.getResources().getColor(R.color.color_F95841));
            holder.psycho_discount_im.setVisibility(View.VISIBLE);
            holder.item_root.setBackground(context.getResources().getDrawable(R.drawable.bg_ffeeed_8_shape));

        } else {
            item.setSelect(false);
            holder.tv_tittle_logo.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.tv_conunt_logo.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.tvDiscountTime.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.psycho_discount_im.setVisibility(View.GONE);
            holder.item_root.setBackground(context.getResources().getDrawable(R.drawable.bg_f8f9f9_8_shape));

        }

        // The lambda captures this bind's position, coupon and holder. The repaint here mirrors
        // the bind branches, so the tapped row changes at once without a rebind.
        holder.itemView.setOnClickListener((v) -> {
            Log.d(TAG, "onClick position:" + position + ", data:" + item);
            if (item.isSelect()) {
                item.setSelect(false);
                holder.tv_tittle_logo.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.tv_conunt_logo.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.tvDiscountTime.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.psycho_discount_im.setVisibility(View.GONE);
                holder.item_root.setBackground(context.getResources().getDrawable(R.drawable.bg_f8f9f9_8_shape));
            } else {
                item.setSelect(true);
                holder.tv_tittle_logo.setTextColor(context.getResources().getColor(R.color.color_F95841));
                holder.tv_conunt_logo.setTextColor(context.getResources().getColor(R.color.color_F95841));
                holder.tvDiscountTime.setTextColor(context.getResources().getColor(R.color.color_F95841));
                holder.psycho_discount_im.setVisibility(View.VISIBLE);
                holder.item_root.setBackground(context.getResources().getDrawable(R.drawable.bg_ffeeed_8_shape));
            }

            // Keeps single selection in the data. After this loop only the tapped coupon can still
            // be flagged, and only if the tap just selected it.
            for (int i = 0; i < btnList.size(); i++) {
                if (position != i) {
                    this.btnList.get(i).setSelect(false);
                }
            }

            if (itemClickListener != null) {
                // Reports the state after the toggle: true when the tap selected the coupon, false
                // when it deselected it.
                itemClickListener.onItemClick(v, position, item.isSelect());
            }
        });

        Debug.d(TAG, " 时间 " + item.getAcceptDate() + " cur " + System.currentTimeMillis());

        // The end date is in seconds, and multiplying by the long literal 1000L keeps the
        // arithmetic in long milliseconds. For example, 86400 becomes 86,400,000 ms.
        // SimpleDateFormat uses the device's default time zone, so in UTC this prints 1970-01-02.
        Date d = new Date(item.getEndDateExt() * 1000L);//接口返回的时间单位为秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(d);
        holder.tvDiscountTime.setText("有效期至：" + date);

    }

    @Override
    public int getItemCount() {
        return this.btnList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setNumber(String currentArea) {
        this.currentArea = currentArea;

    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int position, boolean select);
    }


    public static class VH extends RecyclerView.ViewHolder {
        private TextView tv_tittle_logo;
        private TextView tv_conunt_logo;

        private TextView tvDiscountTime;


        private ImageView psycho_discount_im;
        private ConstraintLayout item_root;

        public VH(View itemView) {
            super(itemView);
            tv_tittle_logo = itemView.findViewById(R.id.tv_tittle_logo);
            tv_conunt_logo = itemView.findViewById(R.id.tv_conunt_logo);
            tvDiscountTime = itemView.findViewById(R.id.tv_discount_time);
            psycho_discount_im = itemView.findViewById(R.id.psycho_discount_im);
            item_root = itemView.findViewById(R.id.item_root);
        }
    }
}
