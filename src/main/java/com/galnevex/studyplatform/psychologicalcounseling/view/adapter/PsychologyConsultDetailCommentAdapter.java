/*
 * Binds comment entries to rows that show an avatar, nickname, creation time, comment text and a
 * flow layout of comment tags. For each row, the tag list is converted to TagModel items and
 * placed in a new QuickAdapter on the row's FlowTagLayout. Rows with a null or empty tag list hide
 * that layout instead. The list comes in through setList, and getItemCount treats a null list as
 * empty.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PsychologyConsultDetailCommentAdapter extends RecyclerView.Adapter<PsychologyConsultDetailCommentAdapter.ViewHolder>{

    private Context mContext;
    private List<PsychoDetailModel.CommentList> list;
    public PsychologyConsultDetailCommentAdapter(Context mContext) {
        this.mContext=mContext;
    }

    @NonNull
    @Override
    public PsychologyConsultDetailCommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_psychology_consult_comment_item, parent, false);
        return new PsychologyConsultDetailCommentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PsychologyConsultDetailCommentAdapter.ViewHolder holder, final int position) {
        final PsychoDetailModel.CommentList psychoListModel=list.get(position);
        holder.names.setText(psychoListModel.getNickname());
        holder.time.setText(psychoListModel.getCreateTimeStr());
        YWImageLoader.loadCircleCrop(holder.imageView, psychoListModel.getAvatarUrl());
        holder.info.setText(psychoListModel.getComment());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The flow layout is hidden when there are no tags and shown again otherwise, because a
        // recycled row may have been hidden for an earlier comment.
        if (psychoListModel.getCommentTagList() ==null|| psychoListModel.getCommentTagList().size()==0){
            holder.advantageGroupFlowTagLayout.setVisibility(View.GONE);
        }else {
            holder.advantageGroupFlowTagLayout.setVisibility(View.VISIBLE);
            setTag(holder.advantageGroupFlowTagLayout,psychoListModel);
        }

    }
    /**
     * Rebuilds the tag adapter from scratch on every bind, so the reused FlowTagLayout never shows
     * tags from another comment.
     */
    private void setTag(FlowTagLayout advantageGroupFlowTagLayout, PsychoDetailModel.CommentList psychoListModel) {
        List<PsychoDetailModel.CommentTagList> advantageTagList;
        List<TagModel>  dataSource = new ArrayList<>();
        advantageTagList=psychoListModel.getCommentTagList();
        if (advantageTagList!=null&&advantageTagList.size()>0){
            for(int i=0;i<advantageTagList.size();i++){
                PsychoDetailModel.CommentTagList mAppTagBean=advantageTagList.get(i);
                // Keys go straight into TagModel without any conversion.
                dataSource.add(new TagModel(mAppTagBean.getK(),mAppTagBean.getV()));
            }
        }
        // Every tag is drawn in the same normal style; 0xFF666666 is an opaque grey in ARGB form.
        QuickAdapter<TagModel> advantageGroupFlowTagAdapter = new QuickAdapter<TagModel>(mContext, R.layout.adapter_tag_psycho_comment_filter_item, dataSource) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title,item.getTypeTagName());
                helper.setBackgroundRes(R.id.psycho_title,R.drawable.tag_bg_psyco_comment_filter_normal);
                helper.setTextColor(R.id.psycho_title,0xFF666666);
            }
        };
        // The adapter is attached before the mode is set and the refresh is called, so the layout
        // draws the freshly built tags.
        advantageGroupFlowTagLayout.setAdapter(advantageGroupFlowTagAdapter);
        advantageGroupFlowTagLayout.setTagCheckedMode(0);
        advantageGroupFlowTagAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<PsychoDetailModel.CommentList> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView names;
        TextView info;
        TextView time;
        FlowTagLayout advantageGroupFlowTagLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

             imageView=itemView.findViewById(R.id.psycho_im);
             names=itemView.findViewById(R.id.psychoe_name);
             time=itemView.findViewById(R.id.time_tv);
             info=itemView.findViewById(R.id.info_tv);
             advantageGroupFlowTagLayout= (FlowTagLayout) itemView.findViewById(R.id.tag_advantage_group);

        }
    }
}
