/*
 * Supplies a list widget with ranking entries, showing the rank, avatar, nickname and total for
 * each row. Views are inflated once per new row and cached in a ViewHolders tag, so reused rows
 * only rebind data in getView.
 */
package com.galnevex.studyplatform.activity.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MyRankingModel;
import com.galnevex.studyplatform.view.CircleImageView;

import java.util.List;

public class MyRankingAdapter extends BaseAdapter {
	Context context;
	List<MyRankingModel> myRankingModels;
	/**
	 * Points at the holder of the row last passed to getView and is reassigned on every call.
	 */
	ViewHolders holders;

	public MyRankingAdapter(Context context, List<MyRankingModel> myRankingModels) {
		this.context = context;
		this.myRankingModels = myRankingModels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		return myRankingModels != null ? myRankingModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return myRankingModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no recycled view, the layout is inflated, its four views are looked up once and
		// stored as the tag; otherwise the stored tag is reused.
		if (convertView == null) {
			holders = new ViewHolders();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myranking, null);
			holders.ranking = (TextView) convertView.findViewById(R.id.ranking);
			holders.userImg = (CircleImageView) convertView.findViewById(R.id.userImg);
			holders.userName = (TextView) convertView.findViewById(R.id.userName);
			holders.myTopicSize = (TextView) convertView.findViewById(R.id.myTopicSize);
			convertView.setTag(holders);
		} else {
			holders = (ViewHolders) convertView.getTag();
		}
		MyRankingModel model = myRankingModels.get(position);
		// The rank comes from the position alone, so entries are numbered in list order and
		// position 0 shows "1".
		holders.ranking.setText(String.valueOf(position + 1));
		holders.userName.setText(model.getNickname());
		holders.myTopicSize.setText(model.getTotalCount());
		// Glide shows the default photo while the avatar loads, and through fallback shows it when
		// the avatar URL is null.
		Glide.with(context)
			.load(model.getAvatarUrl())
			.placeholder(R.mipmap.ic_user_default_photo)
			.fallback(R.mipmap.ic_user_default_photo)
			.into(holders.userImg);
		return convertView;
	}

	private static class ViewHolders {
		private TextView ranking;
		private CircleImageView userImg;
		private TextView userName;
		private TextView myTopicSize;
	}

	/**
	 * A null list can be set here, because getCount treats it as empty.
	 */
	public void setMyRankingModels(List<MyRankingModel> myRankingModels) {
		this.myRankingModels = myRankingModels;
		notifyDataSetChanged();
	}
}
