/*
 * Displays the videos for CourseVideoActivity from param's groups and per-group children. Exactly
 * one group gives a flat list; any other count gives an expandable list with every group opened.
 * Tapping an item hands its video URL to the host activity's play method. param must be set
 * through setParam before onActivityCreated, since it is read only then, and nothing is bound when
 * it or its lists are null.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.CourseVideoActivity;
import com.galnevex.studyplatform.adapter.VideoListAdapter;
import com.galnevex.studyplatform.model.VideoItem;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_video_list)
public class VideoListFragment extends BaseFragment {

    @ViewInject(R.id.expand_list_view)
    private ExpandableListView expandListview;
    @ViewInject(R.id.listview)
    private ListView listview;

    CourseVideoActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a CourseVideoActivity; play and the flat-list adapter rely on it.
        activity = (CourseVideoActivity) getActivity();
        initUI();
    }

    private void initUI() {
        // groups and childs are parallel lists: childs.get(i) holds the videos of group i.
        if (param != null && param.groups != null && param.childs != null) {
            // One group shows childs.get(0) as a flat list, while three groups, or none, go to the
            // expandable list.
            if (param.groups.size() == 1) {
                displayVideoList(param.childs.get(0));
            } else
                displayVideoExpandList();
        }
    }

    private void displayVideoList(final List<VideoItem> list) {
        expandListview.setVisibility(View.GONE);
        listview.setAdapter(new QuickAdapter<VideoItem>(activity, R.layout.adapter_list_item_video_child, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, VideoItem item) {
                helper.setText(R.id.name, item.getName());
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one onto list, so position indexes it directly.
                VideoItem item = list.get(position);
                play(item);
            }
        });
    }

    private void displayVideoExpandList() {
        listview.setVisibility(View.GONE);
        VideoListAdapter adapter = new VideoListAdapter(getContext(), param.groups, param.childs);

        expandListview.setAdapter(adapter);
        // Removes the default expand and collapse arrow.
        expandListview.setGroupIndicator(null);
        // All groups start expanded.
        for (int i = 0; i < param.groups.size(); i++) {
            expandListview.expandGroup(i);
        }
        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                VideoItem item = param.childs.get(groupPosition).get(childPosition);
                play(item);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        for (int i = 0; i < param.groups.size(); i++) {
            expandListview.expandGroup(i);
        }
    }

    private void play(VideoItem item) {
        activity.play(item.getVideoUrl());
    }

    CourseVideoActivity.VideoListParam param;

    /**
     * Only stores the reference; it is read in onActivityCreated.
     */
    public void setParam(CourseVideoActivity.VideoListParam param) {
        this.param = param;
    }
}
