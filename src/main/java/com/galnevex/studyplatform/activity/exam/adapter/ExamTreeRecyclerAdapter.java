/*
 * Builds the top level of a three-level tree of MajorListModels, with each row nesting an
 * ExamTreeTwoRecyclerAdapter for its children, which in turn nests ExamTreeThreeRecyclerAdapter. A
 * row's expanded state is its model's checked flag, so it survives recycling. A tap collapses an
 * expanded row. Otherwise it expands the row only when desc is not "0", and calls onOneClick
 * first. setMajorListModels swaps the data and redraws every row.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.Common.NoneDividerItemDecoration;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.activity.exam.question_bank.ExamErrorItemClickListener;

import java.util.List;

public class ExamTreeRecyclerAdapter extends RecyclerView.Adapter<ExamTreeRecyclerAdapter.OneViewHolder> {
    /**
     * getItemCount calls size() without a null check, so this list must not be null.
     */
    List<MajorListModels> majorListModels;
    /**
     * Captured in onCreateViewHolder and used to build the nested list's decoration and layout
     * manager.
     */
    Context context;
    ExamErrorItemClickListener examErrorItemClickListener;

    public ExamTreeRecyclerAdapter(List<MajorListModels> majorListModels, ExamErrorItemClickListener examErrorItemClickListener) {
        this.majorListModels = majorListModels;
        this.examErrorItemClickListener = examErrorItemClickListener;
    }
    @NonNull
    @Override
    public ExamTreeRecyclerAdapter.OneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tree_item_exam_rooterrors, parent, false);
        context = parent.getContext();
        return new OneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamTreeRecyclerAdapter.OneViewHolder holder, int position) {
        //此类为最外层的树状结构
        //在二级里面去展示所有的三级列表
        MajorListModels majorListModel = majorListModels.get(position);
        // The checked flag lives on the model, so the expanded state survives rebinding; bind and
        // this handler both set visibility from it.
        holder.oneTitleLayout.setOnClickListener(view -> {
            // When collapsing, the listener is not notified; only the view and the flag change.
            if (majorListModel.isChecked()) {
                //收起二级数据
                holder.TwoRecyclerView.setVisibility(View.GONE);
                holder.expand_icon.setBackgroundResource(R.mipmap.icon_yijibiaoshi);
                //修改数据为false
                majorListModel.setChecked(false);
            } else {
                //展开题目个数不为0 的root节点
                if(!"0".equals(majorListModel.getDesc())){
                    // desc is compared as a string, so a null desc counts as non-zero and still
                    // expands. position is the one captured at bind time.
                    examErrorItemClickListener.onOneClick(majorListModel, position);

                    holder.expand_icon.setBackgroundResource(R.mipmap.icon_yijibiaoti_zhankai);
                    //修改数据状态
                    majorListModel.setChecked(true);
                    //进行二级展示
                    if (majorListModel.getChildes() != null && majorListModel.getChildes().size() > 0) {
                        // The flag becomes true even when there are no children, so the icon shows
                        // expanded while the nested list stays hidden.
                        holder.TwoRecyclerView.setVisibility(View.VISIBLE);

                    }
                }

            }

        });

        holder.root_name.setText(majorListModel.getV());
        holder.rootTopicSize.setText(majorListModel.getDesc()+" 道");
        // These two lines restore the icon and the nested list's visibility from the flag, so a
        // recycled holder never keeps another row's state.
        holder.expand_icon.setBackgroundResource(majorListModel.isChecked() ? R.mipmap.icon_yijibiaoti_zhankai : R.mipmap.icon_yijibiaoshi);
        holder.TwoRecyclerView.setVisibility(majorListModel.isChecked() && majorListModel.getChildes() != null
                && majorListModel.getChildes().size() > 0 ? View.VISIBLE : View.GONE);

        // A new child adapter is built on every bind, from the row's own children, and is given a
        // fresh vertical LinearLayoutManager.
        if(majorListModel.getChildes()!=null&&majorListModel.getChildes().size()>0){
            adapter = new ExamTreeTwoRecyclerAdapter(majorListModel.getChildes(),examErrorItemClickListener);
            holder.TwoRecyclerView.addItemDecoration(new NoneDividerItemDecoration(context , 0));
            holder.TwoRecyclerView.setNestedScrollingEnabled(true);
            holder.TwoRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.TwoRecyclerView.setAdapter(adapter);
        }

    }

    @Override
    public int getItemCount() {
        // Throws if the list was never set, since there is no null check.
        return majorListModels.size();
    }

    /**
     * Holds only the child adapter created by the most recent bind; it is shared across rows and
     * overwritten each time.
     */
    ExamTreeTwoRecyclerAdapter adapter;

    class OneViewHolder extends RecyclerView.ViewHolder {
        ImageView expand_icon;
        TextView root_name,rootTopicSize;
        RecyclerView TwoRecyclerView;
        RelativeLayout oneTitleLayout,oneLayout;

        public OneViewHolder(View view) {
            super(view);
            expand_icon = (ImageView) view.findViewById(R.id.expand_icon);
            root_name = (TextView) view.findViewById(R.id.root_name);
            rootTopicSize = (TextView) view.findViewById(R.id.rootTopicSize);
            TwoRecyclerView = (RecyclerView) view.findViewById(R.id.TwoRecyclerView);
            oneTitleLayout = (RelativeLayout) view.findViewById(R.id.oneTitleLayout);
            oneLayout= (RelativeLayout) view.findViewById(R.id.oneLayout);
        }

    }
    /**
     * Replaces the whole list and rebinds every visible row, which also rebuilds their nested
     * child adapters.
     */
    public void setMajorListModels(List<MajorListModels> majorListModels) { //更新数据
        this.majorListModels = majorListModels;
        notifyDataSetChanged();  //通知适配器刷新视图
    }
}
