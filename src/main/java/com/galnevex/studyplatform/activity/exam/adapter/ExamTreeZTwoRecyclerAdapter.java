/*
 * Renders the children of one top-level row as a flat list inside that row's inner RecyclerView.
 * Each entry shows a name and a question count, and a tap is reported as a three-level click to
 * the listener handed down from ExamTreeZOneRecyclerAdapter. Entries never expand here: the nested
 * list and its icon are hidden on every bind.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.activity.exam.question_bank.ExamErrorItemClickListener;
import com.galnevex.studyplatform.util.SystemUtil;

import java.util.List;

public class ExamTreeZTwoRecyclerAdapter extends RecyclerView.Adapter<ExamTreeZTwoRecyclerAdapter.ZTwoViewHolder> {
	/**
	 * The child list of one parent model, taken by reference from that model.
	 */
	List<MajorListModels> majorListModels;
	Context context;
	ExamErrorItemClickListener examErrorItemClickListener;
	ExamTreeThreeRecyclerAdapter adapter;

	public ExamTreeZTwoRecyclerAdapter(List<MajorListModels> majorListModels, ExamErrorItemClickListener examErrorItemClickListener) {
		this.majorListModels = majorListModels;
		this.examErrorItemClickListener = examErrorItemClickListener;
	}

	@Override
	public ZTwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tree_item_exam_seconds, parent, false);
		// Set when a holder is created, before any bind runs.
		context = parent.getContext();
		return new ZTwoViewHolder(root);
	}

	@Override
	public void onBindViewHolder(ZTwoViewHolder holder, int position) {
		MajorListModels model = majorListModels.get(position);
		// Both views are hidden on every bind, so a recycled holder never shows a nested list.
		holder.expand_icon.setVisibility(View.GONE);
		holder.threeRecyclerView.setVisibility(View.GONE);
		holder.second_name.setText(model.getName());
		holder.secondTopicSize.setText(model.getTotalQuestion() + " 道");
		holder.twoLayout.setOnClickListener(v -> {
			// Every tap forwards the bound model, whatever children it has.
			examErrorItemClickListener.onThreeClick(model);
		});
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.twoLayout.getLayoutParams();
		// The indent grows with the number of entries in this list, not with depth. For example, 3
		// entries at density 2.0 give 35 × 2 × 3 = 210 px, and every entry gets the same indent.
		layoutParams.leftMargin = (int) (35.0 * SystemUtil.getScreenDensitys() * majorListModels.size());
		holder.twoLayout.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams divide = (RelativeLayout.LayoutParams) holder.divide.getLayoutParams();
		// Multiplying by 0.0 gives a zero margin whatever the list size, so the divider stays at
		// the left edge.
		divide.leftMargin = (int) (0.0 * SystemUtil.getScreenDensitys() * majorListModels.size());
		holder.divide.setLayoutParams(divide);
	}

	@Override
	public int getItemCount() {
		return majorListModels.size();
	}

	/**
	 * Replaces the list and redraws all entries.
	 */
	public void setMajorListModels(List<MajorListModels> majorListModels) {
		this.majorListModels = majorListModels;
		notifyDataSetChanged();
	}

	class ZTwoViewHolder extends RecyclerView.ViewHolder {
		ImageView expand_icon;
		TextView second_name, secondTopicSize;
		RecyclerView threeRecyclerView;
		RelativeLayout twoTitleLayout;
		View divide;
		RelativeLayout twoLayout;

		public ZTwoViewHolder(View itemView) {
			super(itemView);
			expand_icon = itemView.findViewById(R.id.expand_icon);
			second_name = itemView.findViewById(R.id.second_name);
			secondTopicSize = itemView.findViewById(R.id.secondTopicSize);
			threeRecyclerView = itemView.findViewById(R.id.threeRecyclerView);
			twoTitleLayout = itemView.findViewById(R.id.twoTitleLayout);
			twoLayout = itemView.findViewById(R.id.twoLayout);
			divide = itemView.findViewById(R.id.divide);
		}
	}
}
