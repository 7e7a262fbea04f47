/*
 * Shows the top level of a two-level list of question groups. Each row has a title with a question
 * count and an inner list that ExamTreeZTwoRecyclerAdapter fills with the row's children. A row's
 * expanded state is kept on its MajorListModels through isChecked, where true means collapsed, so
 * the state outlives rebinding and recycling. Tapping a title that has children toggles that flag
 * and resizes the row in place. Tapping a childless title, or the tiaoZhuanError area, hands the
 * model to the ExamErrorItemClickListener as a two-level click.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.Common.NoneDividerItemDecoration;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.activity.exam.question_bank.ExamErrorItemClickListener;
import com.galnevex.studyplatform.util.SystemUtil;

import java.util.List;

public class ExamTreeZOneRecyclerAdapter extends RecyclerView.Adapter<ExamTreeZOneRecyclerAdapter.ZOneViewHolder> {
	/**
	 * Backing list, replaced as a whole by setMajorListModels; adapter positions index straight
	 * into it.
	 */
	List<MajorListModels> majorListModels;
	/**
	 * Taken from the parent in onCreateViewHolder, so it is set before any bind uses it for layout
	 * managers and decorations.
	 */
	Context context;
	/**
	 * Passed down unchanged to every child adapter, so clicks at both levels reach the same
	 * receiver.
	 */
	ExamErrorItemClickListener examErrorItemClickListener;
	/**
	 * Holds only the child adapter built most recently for any row; each row's inner list keeps
	 * its own instance through setAdapter.
	 */
	ExamTreeZTwoRecyclerAdapter adapter;

	public ExamTreeZOneRecyclerAdapter(List<MajorListModels> majorListModels, ExamErrorItemClickListener examErrorItemClickListener) {
		this.majorListModels = majorListModels;
		this.examErrorItemClickListener = examErrorItemClickListener;
	}

	@Override
	public ZOneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tree_item_exam_rooterrors, parent, false);
		context = parent.getContext();
		return new ZOneViewHolder(root);
	}

	@Override
	public void onBindViewHolder(ZOneViewHolder holder, int position) {
		// Captured by the click lambdas below, so each listener acts on the model bound at this
		// moment.
		MajorListModels model = majorListModels.get(position);
		holder.oneTitleLayout.setOnClickListener(v -> {
			// Only rows with at least one child expand; other rows act as leaf entries.
			if (model.getChildes() != null && model.getChildes().size() > 0) {
				// isChecked true means the row is collapsed, so this branch expands it and clears
				// the flag.
				if (model.isChecked()) {
					holder.TwoRecyclerView.setVisibility(View.VISIBLE);
					holder.expand_icon.setBackgroundResource(R.mipmap.icon_yijibiaoti_zhankai);
					model.setChecked(false);
					// A fresh child adapter and layout manager are built on every expand, so the
					// inner list shows the model's current children.
					adapter = new ExamTreeZTwoRecyclerAdapter(model.getChildes(), examErrorItemClickListener);
					holder.TwoRecyclerView.setLayoutManager(new LinearLayoutManager(context));
					holder.TwoRecyclerView.setAdapter(adapter);
					// The outer layout has an explicit height rather than wrapping its content, so
					// the height must be set again whenever the inner list's visibility changes.
					RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.oneLayout.getLayoutParams();
					// Row height is 50dp for the title plus 50dp per child; e.g. 2 children at
					// density 2.0 gives 100 + 200 = 300 px.
					layoutParams.height = (int) (50.0 * SystemUtil.getScreenDensitys() + 50.0 * SystemUtil.getScreenDensitys() * model.getChildes().size());
					holder.oneLayout.setLayoutParams(layoutParams);
				} else {
					holder.TwoRecyclerView.setVisibility(View.GONE);
					holder.expand_icon.setBackgroundResource(R.mipmap.icon_yijibiaoshi);
					model.setChecked(true);
					RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.oneLayout.getLayoutParams();
					// Collapsed height counts only the title: 100 px at density 2.0.
					layoutParams.height = (int) (50.0 * SystemUtil.getScreenDensitys());
					holder.oneLayout.setLayoutParams(layoutParams);
				}
			} else {
				// A childless row forwards the tap as a two-level click instead of toggling.
				examErrorItemClickListener.onTwoClick(model);
			}
		});
		// The jump listener on tiaoZhuanError is attached on every bind.
		holder.tiaoZhuanError.setOnClickListener(v1 -> examErrorItemClickListener.onTwoClick(model));
		// Visibility is restored from the flag on every bind, because a recycled holder may still
		// show another row's expanded list.
		if (model.isChecked()) {
			holder.TwoRecyclerView.setVisibility(View.GONE);
		} else {
			if (model.getChildes() != null && model.getChildes().size() > 0)
				holder.TwoRecyclerView.setVisibility(View.VISIBLE);
			else
				holder.TwoRecyclerView.setVisibility(View.GONE);
			// When the row is expanded and has children, the inner list is wired up again with a
			// new adapter.
			if (model.getChildes() != null && model.getChildes().size() > 0) {
				adapter = new ExamTreeZTwoRecyclerAdapter(model.getChildes(), examErrorItemClickListener);
				holder.TwoRecyclerView.addItemDecoration(new NoneDividerItemDecoration(context, 0));
				holder.TwoRecyclerView.setNestedScrollingEnabled(true);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
				holder.TwoRecyclerView.setLayoutManager(linearLayoutManager);
				holder.TwoRecyclerView.setAdapter(adapter);
			}
		}
		RecyclerView.LayoutParams rowParams = (RecyclerView.LayoutParams) holder.oneLayout.getLayoutParams();
		// The lines above set the inner list VISIBLE only when the children list is non-null and
		// non-empty, so size() is called only in that case. A hidden list counts as zero children,
		// which gives the 50dp title-only height.
		int shownChildren = holder.TwoRecyclerView.getVisibility() == View.VISIBLE ? model.getChildes().size() : 0;
		rowParams.height = (int) (50.0 * SystemUtil.getScreenDensitys() + 50.0 * SystemUtil.getScreenDensitys() * shownChildren);
		holder.oneLayout.setLayoutParams(rowParams);
		// The count text appends a fixed suffix to the total, so 12 is shown as "12 道".
		holder.root_name.setText(model.getName());
		holder.rootTopicSize.setText(model.getTotalQuestion() + " 道");
		// The expand indicator appears only on rows that can expand.
		if (model.getChildes() != null && model.getChildes().size() > 0)
			holder.expand_icon.setVisibility(View.VISIBLE);
		else
			holder.expand_icon.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return majorListModels.size();
	}

	/**
	 * Replaces the list and redraws every row; the expanded flags come from the new models.
	 */
	public void setMajorListModels(List<MajorListModels> majorListModels) {
		this.majorListModels = majorListModels;
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's views once per inflated layout, so binding does no view lookups.
	 */
	class ZOneViewHolder extends RecyclerView.ViewHolder {
		ImageView expand_icon;
		TextView root_name, rootTopicSize;
		RecyclerView TwoRecyclerView;
		RelativeLayout oneTitleLayout;
		RelativeLayout oneLayout;
		LinearLayout tiaoZhuanError;

		public ZOneViewHolder(View itemView) {
			super(itemView);
			expand_icon = itemView.findViewById(R.id.expand_icon);
			root_name = itemView.findViewById(R.id.root_name);
			rootTopicSize = itemView.findViewById(R.id.rootTopicSize);
			TwoRecyclerView = itemView.findViewById(R.id.TwoRecyclerView);
			oneTitleLayout = itemView.findViewById(R.id.oneTitleLayout);
			oneLayout = itemView.findViewById(R.id.oneLayout);
			tiaoZhuanError = itemView.findViewById(R.id.tiaoZhuanError);
		}
	}
}
