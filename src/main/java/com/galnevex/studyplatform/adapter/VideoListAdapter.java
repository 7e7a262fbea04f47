/*
 * Binds a course's grouped videos to an expandable list. Group rows show the group title string
 * and child rows show a VideoItem's name, each through the R.id.name view of its own layout.
 */
package com.galnevex.studyplatform.adapter;

import android.content.Context;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.VideoItem;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickExpandableListAdapter;

import java.util.List;

/**
 * The videos of a course by group: the group titles, and under each the video names.
 */
public class VideoListAdapter extends QuickExpandableListAdapter<String, VideoItem> {

    public VideoListAdapter(Context context, List<String> groups, List<List<VideoItem>> childs) {
        // The group and child layouts differ, but each must contain an R.id.name view for the
        // convert methods to fill.
        super(context, R.layout.adapter_list_item_video_group, R.layout.adapter_list_item_video_child, groups, childs);
    }

    @Override
    protected void convertGroupView(BaseAdapterHelper helper, String item) {
        helper.setText(R.id.name, item);
    }

    @Override
    protected void convertChildView(BaseAdapterHelper helper, VideoItem item) {
        helper.setText(R.id.name, item.getName());
    }
}
