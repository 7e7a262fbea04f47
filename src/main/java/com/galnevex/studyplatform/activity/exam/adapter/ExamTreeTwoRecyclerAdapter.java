/*
 * Shows the middle level of the exam tree. Each row can expand a nested
 * ExamTreeThreeRecyclerAdapter of its children, and it resizes twoLayout to fit them. Here the
 * model's checked flag means collapsed. Tapping the title toggles that flag when the row has
 * children, and otherwise calls onTwoClick. The tiaoZhuanError area always calls onTwoClick.
 * Binding restores visibility and height from the flag, so recycled holders match their model.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.Common.NoneDividerItemDecoration;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.activity.exam.question_bank.ExamErrorItemClickListener;
import com.galnevex.studyplatform.util.SystemUtil;

import java.util.List;

public class ExamTreeTwoRecyclerAdapter extends RecyclerView.Adapter<ExamTreeTwoRecyclerAdapter.TwoViewHolder> {
    /**
     * Read without null checks in getItemCount and bind, so it must not be null.
     */
    List<MajorListModels> majorListModels;
    Context context;
    /**
     * Holds only the child adapter built by the most recent bind, and is overwritten for each row.
     */
    ExamTreeThreeRecyclerAdapter adapter;
    /**
     * Handed unchanged to every child adapter, so clicks at all three levels reach one listener.
     */
    ExamErrorItemClickListener examErrorItemClickListener;
    public ExamTreeTwoRecyclerAdapter(List<MajorListModels> majorListModels,ExamErrorItemClickListener examErrorItemClickListener) {
        this.majorListModels = majorListModels;
        this.examErrorItemClickListener = examErrorItemClickListener;
    }

    @NonNull
    @Override
    public ExamTreeTwoRecyclerAdapter.TwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tree_item_exam_seconds, parent, false);
        // Captured here for the decoration and layout manager of the nested list built in bind.
        context = parent.getContext();
        return new ExamTreeTwoRecyclerAdapter.TwoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamTreeTwoRecyclerAdapter.TwoViewHolder holder, int position) {
        //此类创建 二级标题
        MajorListModels majorListModel = majorListModels.get(position);
        // Only rows with children toggle; for leaf-less rows the title tap acts like the jump area
        // below.
        holder.twoTitleLayout.setOnClickListener(view -> {
            if(majorListModel.getChildes()!=null&&majorListModel.getChildes().size()>0){
                //选中状态表示三级列表已收起
                if (majorListModel.isChecked()) {
                    holder.expand_icon.setBackgroundResource(R.mipmap.icon_yijibiaoti_zhankai);
                    //修改数据状态
                    majorListModel.setChecked(false);
                    // The visibility, the flag and the height are changed together so they stay
                    // consistent with what bind derives on recycling.
                    holder.threeRecyclerView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.twoLayout.getLayoutParams();
                    // The height is 50dp for the title plus 50dp for each child: with density
                    // 2 and 3 children it is 2 × 50 + 2 × 50 × 3 = 400 px.
                    layoutParams.height = (int) (SystemUtil.getScreenDensitys() * 50.0 + SystemUtil.getScreenDensitys() * 50.0 * majorListModel.getChildes().size());
                    holder.twoLayout.setLayoutParams(layoutParams);
                } else {//收起三级列表
                    holder.threeRecyclerView.setVisibility(View.GONE);
                    holder.expand_icon.setBackgroundResource(R.mipmap.icon_yijibiaoshi);
                    //修改数据状态
                    majorListModel.setChecked(true);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.twoLayout.getLayoutParams();
                    // When collapsed, only the title part is kept: 2 × 50 = 100 px in the
                    // example above.
                    layoutParams.height = (int) (SystemUtil.getScreenDensitys() * 50.0);
                    holder.twoLayout.setLayoutParams(layoutParams);
                }
            }else {
                //没有三级数据时回调二级点击
                examErrorItemClickListener.onTwoClick(majorListModel);
            }

        });
        //进行跳转到二级列表（与三级列表无关）
        holder.tiaoZhuanError.setOnClickListener(view -> {
            // Calls onTwoClick whether or not the row has children, so this area works even on
            // expandable rows.
            examErrorItemClickListener.onTwoClick(majorListModel);
        });
        // A checked row is collapsed, and bind does not set up its nested adapter.
        if(majorListModel.isChecked()){
            // On bind the visibility is restored here and the height of twoLayout below.
            holder.threeRecyclerView.setVisibility(View.GONE);
        }else {
            if(majorListModel.getChildes()!=null&&majorListModel.getChildes().size()>0){
                holder.threeRecyclerView.setVisibility(View.VISIBLE);
            }else {
                holder.threeRecyclerView.setVisibility(View.GONE);
            }

            if(majorListModel.getChildes()!=null&&majorListModel.getChildes().size()>0){
                // The child adapter is rebuilt from this row's children on each bind, so a
                // recycled holder shows the new row's leaves.
                adapter = new ExamTreeThreeRecyclerAdapter(majorListModel.getChildes(),examErrorItemClickListener);
                holder.threeRecyclerView.addItemDecoration(new NoneDividerItemDecoration(context , 0));

                holder.threeRecyclerView.setNestedScrollingEnabled(true);
                holder.threeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                holder.threeRecyclerView.setAdapter(adapter);
            }


        }

        RelativeLayout.LayoutParams rowParams = (RelativeLayout.LayoutParams) holder.twoLayout.getLayoutParams();
        // getChildes() is dereferenced only when the list is visible, and the branches above make
        // it visible only for a non-empty child list. With density 3 and 2 visible children the
        // height is 3 × 50 + 3 × 50 × 2 = 450 px.
        int shownChildren = holder.threeRecyclerView.getVisibility() == View.VISIBLE ? majorListModel.getChildes().size() : 0;
        rowParams.height = (int) (SystemUtil.getScreenDensitys() * 50.0 + SystemUtil.getScreenDensitys() * 50.0 * shownChildren);
        holder.twoLayout.setLayoutParams(rowParams);

        //二级赋值
        holder.second_name.setText(majorListModel.getName());
        // Shows totalQuestion, while the top level shows desc.
        holder.secondTopicSize.setText(majorListModel.getTotalQuestion()+" 道");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.divide.getLayoutParams();

        // The margin is 35dp times the number of rows in this list: with density 2 and 4 rows
        // every divider gets 2 × 35 × 4 = 280 px.
        layoutParams.leftMargin = (int) (SystemUtil.getScreenDensitys()*35.0*majorListModels.size());
        holder.divide.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, since there is no null check.
        return majorListModels.size();
    }

    class TwoViewHolder extends RecyclerView.ViewHolder {
        ImageView expand_icon;
        TextView second_name,secondTopicSize;
        RecyclerView threeRecyclerView;
        RelativeLayout twoTitleLayout,twoLayout;
        View divide;
        LinearLayout tiaoZhuanError;

        public TwoViewHolder(View view) {
            super(view);
            expand_icon = (ImageView) view.findViewById(R.id.expand_icon);
            second_name = (TextView) view.findViewById(R.id.second_name);
            secondTopicSize = view.findViewById(R.id.secondTopicSize);
            threeRecyclerView = (RecyclerView) view.findViewById(R.id.threeRecyclerView);
            twoTitleLayout = (RelativeLayout) view.findViewById(R.id.twoTitleLayout);
            twoLayout = (RelativeLayout) view.findViewById(R.id.twoLayout);
            divide = view.findViewById(R.id.divide);
            tiaoZhuanError = view.findViewById(R.id.tiaoZhuanError);
        }

    }

    /**
     * Replaces the list and rebinds every row, which restores each row's visibility and height
     * from its flag.
     */
    public void setMajorListModels(List<MajorListModels> majorListModels) { //更新数据
        this.majorListModels = majorListModels;
        notifyDataSetChanged();  //通知适配器刷新视图
    }
}
