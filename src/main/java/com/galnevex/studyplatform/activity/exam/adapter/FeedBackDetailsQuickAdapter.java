/*
 * Lists the messages of one feedback thread. Each message shows a sender title, its text and up to
 * three images loaded through the xUtils image binder. A studentId of "0" picks one fixed title
 * and colour, and any other id picks the other. Tapping an image rebuilds the shared imgPaths list
 * from the model's non-null image fields, then opens BigImgActivity with that list and the tapped
 * slot's index.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.BigImgActivity;
import com.galnevex.studyplatform.modelx.FeedbackModel;
import com.galnevex.studyplatform.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class FeedBackDetailsQuickAdapter extends RecyclerView.Adapter<FeedBackDetailsQuickAdapter.FeedBackDetailsViewHodler> {


	/**
	 * Captured in onCreateViewHolder and reused for colour lookups and for starting the image
	 * viewer.
	 */
	Context context;
	/**
	 * A single list shared by all rows. It is cleared and refilled on each tap, so it holds only
	 * the paths of the message tapped last.
	 */
	ArrayList<String> imgPaths = new ArrayList<>();
	List<FeedbackModel> feedBackDetailsModels;
	
	
	public FeedBackDetailsQuickAdapter(List<FeedbackModel> feedBackDetailsModels) {
		this.feedBackDetailsModels = feedBackDetailsModels;
	}
	
	/**
	 * 创建ViewHolder
	 */
	@Override
	public FeedBackDetailsViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedbackdetail, parent, false);
		context = parent.getContext();
		FeedBackDetailsViewHodler hodler = new FeedBackDetailsViewHodler(view);
		
		return hodler;
	}
	
	
	@Override
	public void onBindViewHolder(FeedBackDetailsViewHodler holder, int position) {
		FeedbackModel feedBackDetailsModel = feedBackDetailsModels.get(position);
		// The id is compared as the string "0"; a match selects the first title and colour
		// resource, and anything else selects the second.
		if (feedBackDetailsModel.getStudentId().equals("0")) {
			holder.huiFuTitle.setText("星河学堂");
			holder.huiFuTitle.setTextColor(context.getResources().getColor(R.color.color_F65948));
		} else {
			holder.huiFuTitle.setText("我的");
			holder.huiFuTitle.setTextColor(context.getResources().getColor(R.color.color_1677FE));
		}
		
		holder.huiFuContent.setText(feedBackDetailsModel.getFeedbackDesc());
		// A null first image hides the image layout. The second and third images still have their
		// visibility set on their own below.
		if (feedBackDetailsModel.getFeedbackImg() == null)
			holder.huiFuimage_layout.setVisibility(View.GONE);
		else {
			holder.huiFuimage_layout.setVisibility(View.VISIBLE);
			x.image().bind(holder.huifuimage1, feedBackDetailsModel.getFeedbackImg(), ImageUtil.getDefaultImageOptions());
		}
		if (feedBackDetailsModel.getFeedbackImg2() != null) {
			holder.huifuimage2.setVisibility(View.VISIBLE);
			x.image().bind(holder.huifuimage2, feedBackDetailsModel.getFeedbackImg2(), ImageUtil.getDefaultImageOptions());
		} else {
			holder.huifuimage2.setVisibility(View.GONE);
		}
		if (feedBackDetailsModel.getFeedbackImg3() != null) {
			holder.huifuimage3.setVisibility(View.VISIBLE);
			x.image().bind(holder.huifuimage3, feedBackDetailsModel.getFeedbackImg3(), ImageUtil.getDefaultImageOptions());
			
		} else {
			holder.huifuimage3.setVisibility(View.GONE);
			
		}
		// Listeners are set on every bind so they refer to this row's model and replace any left
		// over from a recycled row.
		holder.huifuimage1.setOnClickListener(v -> {
			getImgPaths(feedBackDetailsModel);
			// The index is the tapped view's slot, 0 to 2, while imgPaths holds only non-null
			// paths in slot order. With all three images present, slot 1 opens the second path.
			startBigImg(context, 0);
		});
		holder.huifuimage2.setOnClickListener(v -> {
			getImgPaths(feedBackDetailsModel);
			startBigImg(context, 1);
		});
		holder.huifuimage3.setOnClickListener(v -> {
			getImgPaths(feedBackDetailsModel);
			startBigImg(context, 2);
		});
	}
	
	/**
	 * Sends the shared path list under "imgpath" and the start index under "position".
	 * FLAG_ACTIVITY_SINGLE_TOP reuses the viewer if it is already on top of the task.
	 */
	private void startBigImg(Context context, int i) {
		Intent intent = new Intent(context, BigImgActivity.class);
		intent.putStringArrayListExtra("imgpath", imgPaths);
		intent.putExtra("position", i);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Clearing first keeps paths from an earlier tap out of the list.
	 */
	private void getImgPaths(FeedbackModel feedBackDetailsModel) {
		imgPaths.clear();
		if (feedBackDetailsModel.getFeedbackImg() != null) {
			imgPaths.add(feedBackDetailsModel.getFeedbackImg());
		}
		if (feedBackDetailsModel.getFeedbackImg2() != null) {
			imgPaths.add(feedBackDetailsModel.getFeedbackImg2());
		}
		if (feedBackDetailsModel.getFeedbackImg3() != null) {
			imgPaths.add(feedBackDetailsModel.getFeedbackImg3());
		}
	}
	
	@Override
	public int getItemCount() {
		return feedBackDetailsModels.size();
	}
	
	
	public void setFeedBackDetailsModels(List<FeedbackModel> feedBackDetailsModels) {
		this.feedBackDetailsModels = feedBackDetailsModels;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the title, text and three image views for one message row.
	 */
	protected class FeedBackDetailsViewHodler extends RecyclerView.ViewHolder {
		
		TextView huiFuTitle, huiFuContent;
		LinearLayout huiFuimage_layout;
		ImageView huifuimage1, huifuimage2, huifuimage3;
		
		public FeedBackDetailsViewHodler(View itemView) {
			super(itemView);
			huiFuTitle = itemView.findViewById(R.id.huiFuTitle);
			huiFuContent = itemView.findViewById(R.id.huiFuContent);
			
			huiFuimage_layout = itemView.findViewById(R.id.huiFuimage_layout);
			huifuimage1 = itemView.findViewById(R.id.huifuimage1);
			
			huifuimage2 = itemView.findViewById(R.id.huifuimage2);
			huifuimage3 = itemView.findViewById(R.id.huifuimage3);
		}
	}
	
	
}
