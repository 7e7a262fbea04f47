/*
 * Binds a list of counselor entries to rows that show an avatar, name, signature, rating, a
 * service-state badge, a service count and a horizontal strip of expertise tags. The list comes in
 * through setList and is read on every bind, and getItemCount reports zero until it is set.
 * Tapping the row or the call button opens PsychologyConfideDetailActivity with the entry's
 * student id as "takerId" and detail_type 2. Tapping the reminder button posts that id through
 * sendOnlineTip, which shows a toast with the outcome. The service state decides which of the call
 * and reminder buttons is visible.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfideDetailActivity;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsychologyConfideListAdapter extends RecyclerView.Adapter<PsychologyConfideListAdapter.ViewHolder>{

    /**
     * Used to start the detail activity, to read colours and drawables, and as the context for the
     * network request, so it must stay valid for as long as rows can be bound or tapped.
     */
    private Context mContext;
    /**
     * Kept as the exact object passed to setList, with no copy. Nothing here calls a notify
     * method, so the caller has to refresh the adapter after setting or changing the list.
     */
    private List<PsychoListModel1> list;
    public PsychologyConfideListAdapter(Context mContext) {
        this.mContext=mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_psychology_search_confide_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PsychoListModel1 psychoListModel=list.get(position);
        holder.names.setText(psychoListModel.getPersonalName());
        YWImageLoader.loadCircleCrop(holder.imageView, psychoListModel.getPersonalAvatarUrl());
        holder.info.setText(psychoListModel.getPersonalSign());
        // The rate is concatenated with an empty string so that setText gets text. A bare int
        // would be read as a string resource id.
        holder.positive_tv.setText(psychoListModel.getConsultFavorableRate()+"");
        setState(holder.state_tv,psychoListModel.getServiceState());
        // The tag strip is shown only for a non-empty list. Otherwise it is set to GONE so a
        // recycled row does not keep the previous entry's tags.
        if (psychoListModel.getGoodAtAreaList()!=null&&psychoListModel.getGoodAtAreaList().size()!=0){
            holder.consult_good_at_tag.setVisibility(View.VISIBLE);
            List<PsychoListModel1.GoodAtAreaList> advantageTagList=psychoListModel.getGoodAtAreaList();
            if(advantageTagList==null&&advantageTagList.size()==0)
            return;
            List<TagModel> mAppTagBeans=new ArrayList();
            for(int j=0;j<advantageTagList.size();j++){
                PsychoListModel1.GoodAtAreaList mAppTagBean=advantageTagList.get(j);
                // Each key must be a decimal integer. A non-numeric key throws
                // NumberFormatException out of the bind.
                mAppTagBeans.add(new TagModel(Integer.parseInt(mAppTagBean.getK()),mAppTagBean.getV()));
            }
            // A fresh layout manager and tag adapter are made on every bind, because the nested
            // RecyclerView is reused for different entries.
            LinearLayoutManager firstlayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            holder.consult_good_at_tag.setLayoutManager(firstlayoutManager);
            PsychologyAdvantagAreaAdapter advantagAreaAdapter = new PsychologyAdvantagAreaAdapter(mContext);
            advantagAreaAdapter.setList(mAppTagBeans);
            holder.consult_good_at_tag.setAdapter(advantagAreaAdapter);
        }else {
            holder.consult_good_at_tag.setVisibility(View.GONE);
        }
        // A count of 0 shows blank text and anything above 99 is capped, so 150 shows "99+" while
        // 42 shows "42".
        if (psychoListModel.getServiceCount()==0){
            holder.number_tv.setText("");
        }else if (psychoListModel.getServiceCount()>99){
            holder.number_tv.setText("99+");
        }else {
            holder.number_tv.setText(psychoListModel.getServiceCount()+"");
        }

        holder.call_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, PsychologyConfideDetailActivity.class);
                // The id is sent as a string extra; the detail screen reads "takerId" and
                // "detail_type" under these keys.
                intent.putExtra("takerId",String.valueOf(psychoListModel.getStudentId()));
                intent.putExtra("detail_type",2);

                mContext.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, PsychologyConfideDetailActivity.class);
                intent.putExtra("takerId",String.valueOf(psychoListModel.getStudentId()));
                intent.putExtra("detail_type",2);
                mContext.startActivity(intent);
            }
        });

        // A non-zero tip state means a reminder is already set. The button then gets the grey
        // "reminder set" style and is marked not clickable.
        if (psychoListModel.getOnlineTipState()!=0){
            holder.online_tv.setText("已设置提醒");
            holder.online_tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.online_tv.setBackgroundResource(R.drawable.bg_cccccc_14_shape);
            holder.online_tv.setClickable(false);
        }else {
            holder.online_tv.setText("上线提醒");
            holder.online_tv.setTextColor(mContext.getResources().getColor(R.color.color_white));
            holder.online_tv.setBackgroundResource(R.drawable.bg_fb7c74_f54640_14_shape);
            holder.online_tv.setClickable(true);
            holder.online_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOnlineTip((int) psychoListModel.getStudentId());
                    holder.online_tv.setText("已设置提醒");
                    holder.online_tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    holder.online_tv.setBackgroundResource(R.drawable.bg_cccccc_14_shape);
                }
            });

        }
        // For a row without a reminder, this listener replaces the one the branch above set, so
        // every tap sends a tip request and only changes the label text.
        if (psychoListModel.getOnlineTipState()==0) {
        holder.online_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    sendOnlineTip((int) psychoListModel.getStudentId());
                    holder.online_tv.setText("已设置提醒");
            }
        });
        }

        // State 1 (idle) shows only the call button, state 3 (resting) shows only the reminder
        // button, and state 2 or any other value hides both. INVISIBLE keeps their space so the
        // row layout does not shift.
        switch (psychoListModel.getServiceState()){
            case 1:
                holder.call_tv.setVisibility(View.VISIBLE);
                holder.online_tv.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.call_tv.setVisibility(View.INVISIBLE);
                holder.online_tv.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.call_tv.setVisibility(View.INVISIBLE);
                holder.online_tv.setVisibility(View.VISIBLE);
                break;
            default:
                holder.call_tv.setVisibility(View.INVISIBLE);
                holder.online_tv.setVisibility(View.INVISIBLE);
                break;
        }


        // Every row except the last shows the divider line, so the list ends without a trailing
        // separator.
        if (list!=null){
            if (position==list.size()-1){
                holder.driving_line0.setVisibility(View.INVISIBLE);
            }else {
                holder.driving_line0.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Maps 1, 2 and 3 to green, red and grey badges labelled idle, in a call and resting. Any
     * other value gets the grey badge and leaves the text from the previous binding.
     */
    private void setState(TextView state_tv, int serviceState) {
        switch (serviceState){
            case 1:
                state_tv.setBackground(mContext.getResources().getDrawable(R.mipmap.tag_green));
                state_tv.setText("空闲");
                break;
            case 2:
                state_tv.setBackground(mContext.getResources().getDrawable(R.mipmap.tag_red));
                state_tv.setText("通话");
                break;
            case 3:
                state_tv.setBackground(mContext.getResources().getDrawable(R.mipmap.tag_grey));
                state_tv.setText("已休息");
                break;
                default:
                    state_tv.setBackground(mContext.getResources().getDrawable(R.mipmap.tag_grey));
                    break;

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<PsychoListModel1> list) {
        this.list = list;
    }

    /**
     * Posts a one-entry map {resourceId: id} to "app/talker/tip". Each callback runs the base
     * listener's handling first, then toasts success or failure. The row label has already changed
     * by then, whatever the result.
     */
    public void sendOnlineTip(int resourceId){
        Map<String,Object> map=new HashMap<>();
        map.put("resourceId",resourceId);
        ServerNetUtil.requestPost(mContext, "app/talker/tip", map, new NetResponseListener(mContext) {

            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                ToastUtils.setToast("设置成功");
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtils.setToast("设置失败");
            }
        });
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so binds do not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView names;
        TextView info;
        TextView positive_tv;
        TextView number_tv;
        TextView state_tv;
        TextView online_tv;
        RecyclerView consult_good_at_tag;
        TextView call_tv;
        View driving_line0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.psycho_im);
            names=itemView.findViewById(R.id.psychoe_name);
            info=itemView.findViewById(R.id.info_tv);
            positive_tv=itemView.findViewById(R.id.positive_tv);
            number_tv=itemView.findViewById(R.id.number_tv);
            state_tv=itemView.findViewById(R.id.state_tv);
            online_tv=itemView.findViewById(R.id.online_tv);
            consult_good_at_tag=itemView.findViewById(R.id.consult_good_at_tag);
            call_tv=itemView.findViewById(R.id.call_tv);
            driving_line0=itemView.findViewById(R.id.driving_line0);
        }
    }
}
