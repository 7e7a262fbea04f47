/*
 * Shows the leaf rows of the exam tree: each row has a name and a totalQuestion count followed by
 * "道". A tap passes that leaf to onThreeClick. On each bind the row's divider is shifted right by
 * an amount based on how many rows the list holds.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.activity.exam.question_bank.ExamErrorItemClickListener;
import com.galnevex.studyplatform.util.SystemUtil;

import java.util.List;

public class ExamTreeThreeRecyclerAdapter extends RecyclerView.Adapter<ExamTreeThreeRecyclerAdapter.ThreeViewHolder> {
    List<MajorListModels> majorListModels;

    Context context;
    ExamErrorItemClickListener examErrorItemClickListener;
    public ExamTreeThreeRecyclerAdapter(List<MajorListModels> majorListModels, ExamErrorItemClickListener examErrorItemClickListener) {
        this.majorListModels = majorListModels;
        this.examErrorItemClickListener = examErrorItemClickListener;
    }

    @NonNull
    @Override
    public ExamTreeThreeRecyclerAdapter.ThreeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tree_item_exam_thirds, parent, false);

        return new ExamTreeThreeRecyclerAdapter.ThreeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamTreeThreeRecyclerAdapter.ThreeViewHolder holder, int position) {
        //三级标题
        MajorListModels majorListModel = majorListModels.get(position);

        // The lambda captures the model for this bind, so the click reports the row currently
        // shown.
        holder.threeLayout.setOnClickListener(view -> examErrorItemClickListener.onThreeClick(majorListModel));

        holder.third_name.setText(majorListModel.getName());
        holder.thirdTopicSize.setText(majorListModel.getTotalQuestion()+" 道");

        // The cast requires divide's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams threeLayoutParams = (RelativeLayout.LayoutParams) holder.divide.getLayoutParams();


        // The margin is 55dp times the number of rows in this list, not times the row's position.
        // With density 3 and 2 rows it is 3 × 55 × 2 = 330 px for every row.
        threeLayoutParams.leftMargin = (int) (SystemUtil.getScreenDensitys() * 55.0 * majorListModels.size());
        holder.divide.setLayoutParams(threeLayoutParams);

    }

    @Override
    public int getItemCount() {
        // getItemCount has no null check, so the list passed to the constructor must not be null.
        return majorListModels.size();
    }

    class ThreeViewHolder extends RecyclerView.ViewHolder {
        TextView third_name,thirdTopicSize;
        RelativeLayout threeLayout;
        View  divide;

        public ThreeViewHolder(View view) {
            super(view);
            third_name =  view.findViewById(R.id.third_name);
            thirdTopicSize =  view.findViewById(R.id.thirdTopicSize);
            threeLayout =  view.findViewById(R.id.threeLayout);
            divide =  view.findViewById(R.id.divide);
        }

    }
}
