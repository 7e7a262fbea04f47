/*
 * Fills a vertical list of consultant cards from PsychoListModel1 entries given through setList.
 * Each bind writes the name, avatar, sign, price, areas of expertise, and a service-count and
 * practice-years line. It also decides from flags stored in MMKV whether the discount badge and
 * the grade image appear. Tapping a card opens PsychologyConsultantDetailActivity for that
 * consultant's student id. The last card hides its divider.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantDetailActivity;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.NumberUtils;

import java.util.List;

public class PsychologyConsultListAdapter extends RecyclerView.Adapter<PsychologyConsultListAdapter.ViewHolder> {
    private Context mContext;
    private List<PsychoListModel1> list;

    public PsychologyConsultListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                adapter_psychology_consult_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PsychoListModel1 psychoListModel = list.get(position);
        holder.names.setText(psychoListModel.getPersonalName());
        // Glide loads the avatar URL as a bitmap into the card's image view, tied to the adapter's
        // Context.
        Glide.with(mContext).asBitmap().load(
                psychoListModel.getPersonalAvatarUrl()).into(holder.imageView);
        holder.info.setText(psychoListModel.getPersonalSign());

        // The service price goes through NumberUtils.convertIfAllZerosAfterDecimal before display.
        holder.balance_tv.setText(NumberUtils.convertIfAllZerosAfterDecimal(psychoListModel.getConsultServicePrice()));

        // The discount badge needs two conditions: the consultant's own couponState must be 1, and
        // the value stored under TALKERCOUPONSTATE must also be 1. If either is anything else, the
        // badge is GONE and takes no space.
        int couponState = MMKVUtils.getInt(Constant.TALKERCOUPONSTATE);
        if (psychoListModel.getCouponState() == 1 && couponState == 1) {
            holder.discount_tv.setVisibility(View.VISIBLE);
        }else {
            holder.discount_tv.setVisibility(View.GONE);
        }
        // Builds "擅长领域：" followed by each area's getV joined with "/". Areas A and B give
        // "擅长领域：A/B". A null or empty area list gives "擅长领域：无".
        StringBuilder stringBuilder = new StringBuilder();
        if (psychoListModel.getGoodAtAreaList() != null && psychoListModel.getGoodAtAreaList().size() > 0) {
            stringBuilder.append("擅长领域：");
            for (int i = 0; i < psychoListModel.getGoodAtAreaList().size(); i++) {
                if (i == psychoListModel.getGoodAtAreaList().size() - 1) {
                    stringBuilder.append(psychoListModel.getGoodAtAreaList().get(i).getV());
                } else {
                    stringBuilder.append(psychoListModel.getGoodAtAreaList().get(i).getV());
                    stringBuilder.append("/");
                }
            }
        } else {
            stringBuilder.append("擅长领域：无");
        }
        holder.speciality_tv.setText(stringBuilder.toString());
        // The grade image shows only when the value stored under TALKERLEVELSTATE is 1. Otherwise
        // it is GONE and setGrade is skipped.
        if (MMKVUtils.getInt(Constant.TALKERLEVELSTATE) == 1) {
            setGrade(holder.grade, psychoListModel.getCertificateLevel());
            holder.grade.setVisibility(View.VISIBLE);
        } else {
            holder.grade.setVisibility(View.GONE);
        }
        // Opens the detail screen with the student id passed as a String under "takerId" and the
        // int 1 under "detail_type". The receiving activity reads these keys.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PsychologyConsultantDetailActivity.class);
                intent.putExtra("takerId", String.valueOf(psychoListModel.getStudentId()));
                intent.putExtra("detail_type", 1);
                mContext.startActivity(intent);
            }
        });

        // A service count of 0 gives an empty prefix, counts above 99 collapse to "99+", and
        // anything else prints as is.
        String countStr = "";
        if (psychoListModel.getServiceCount() != 0) {
            if (psychoListModel.getServiceCount() > 99) {
                countStr = "99+";
            }else {
                countStr = psychoListModel.getServiceCount() + "";
            }
        }
        // With 150 services and 5 practice years, the text reads "99+咨询·从业5年". With 0 services, it
        // starts directly at "咨询".
        holder.number_tv.setText(countStr +"咨询·从业"+ psychoListModel.getPracticeCount() + "年");
        if (list != null) {
            // The last row's divider is INVISIBLE rather than GONE, so it keeps its space in the
            // layout. Every other row shows the divider.
            if (position == list.size() - 1) {
                holder.driving_line0.setVisibility(View.INVISIBLE);
            } else {
                holder.driving_line0.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps certificate levels 1, 2 and 3 to their own drawables. Any other value, including 0 and
     * negatives, falls back to the default drawable.
     */
    private void setGrade(ImageView grade, int level) {
        switch (level) {
            case 1: {
                grade.setImageResource(R.drawable.img_dengji_xinlizixunshi);
                break;
            }
            case 2: {
                grade.setImageResource(R.drawable.img_dengji_zishen);
                break;
            }
            case 3: {
                grade.setImageResource(R.drawable.img_dengji_zhuanye);
                break;
            }
            default: {
                grade.setImageResource(R.drawable.img_dengji_xinjin);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<PsychoListModel1> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView names, info, speciality_tv, number_tv, balance_tv, discount_tv;
        ImageView grade;
        View driving_line0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.psycho_im);
            names = itemView.findViewById(R.id.psychoe_name);
            grade = itemView.findViewById(R.id.grade_tv);
            info = itemView.findViewById(R.id.info_tv);
            speciality_tv = itemView.findViewById(R.id.speciality_tv);
            number_tv = itemView.findViewById(R.id.number_tv);
            balance_tv = itemView.findViewById(R.id.balance_tv);
            discount_tv = itemView.findViewById(R.id.discount_tv);
            driving_line0 = itemView.findViewById(R.id.driver_online);
        }
    }
}
