/*
 * Lists the downloaded videos of one course for the logged-in user and opens the offline player on
 * a tap. The list is loaded from SPO_Utils under the course name joined with the user name. It is
 * rebuilt and re-bound to the ListView on every resume. The click handler hands the whole list and
 * the tapped index to TC_CourseVideoActivity.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 一门课已下载的视频：从本地保存的列表（课程名 + 用户名）读出，点一个离线播放
 */
@ContentView(R.layout.activity_downloaded_video_list)
public class DownloadedVideoListActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.listview)
    private ListView listView;

    private String packageName;
    private List<ChapterTreeItem> videoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        packageName = getIntent().getStringExtra("packageName");
        titleView.setTitle(packageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline playback saves its progress into the same list, so it is read again on return.
        videoList = new ArrayList<>();
        // With no user, no user name or nothing saved, the screen shows an empty list.
        if (User.getUser(this) != null && User.getUser(this).getUserName() != null) {
            // The key is the course name followed directly by the user name, so courseA and user1
            // give the key courseAuser1.
            Object saved = SPO_Utils.getInstance().getObject(packageName + User.getUser(this).getUserName(), SPO_Utils.names);
            if (saved != null) {
                // Unchecked cast: whatever was stored under this key must be a list of
                // ChapterTreeItem.
                videoList = (List<ChapterTreeItem>) saved;
            }
        }
        listView.setAdapter(new QuickAdapter<ChapterTreeItem>(this, R.layout.adapter_downloaded_video_item, videoList) {
            @Override
            protected void convert(BaseAdapterHelper helper, ChapterTreeItem item) {
                helper.setText(R.id.video_name, item.getName());
                // The size shows with an M suffix, so 12 becomes 12M.
                helper.setText(R.id.video_size, item.getSelectVideoSize() + "M");
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) ->
                TC_CourseVideoActivity.startDownCourse(this, 0, videoList, position, true, packageName));
    }

    /** position is the course's row in the downloaded list; the videos are found by course name. */
    public static void startDownVideoList(Activity activity, String packageName, int position) {
        Intent intent = new Intent(activity, DownloadedVideoListActivity.class);
        // position is not put in the intent.
        intent.putExtra("packageName", packageName);
        activity.startActivity(intent);
    }
}
