/*
 * Shows the chapters of one Course and turns a chosen chapter into a video playlist for
 * CourseVideoActivity. initUI picks a flat ListView when the course has one subject, or an
 * expandable list with one group per subject when it has more. Both paths call startPlayVideo,
 * which flattens the chapter's parts or units into group names and VideoItem lists. It then adds
 * the package title and info taken from the same Param.
 */
package com.galnevex.studyplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.CourseCapterAdapter;
import com.galnevex.studyplatform.model.Course;
import com.galnevex.studyplatform.model.CourseCapter;
import com.galnevex.studyplatform.model.CoursePart;
import com.galnevex.studyplatform.model.CourseUnit;
import com.galnevex.studyplatform.model.VideoItem;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_course_capter)
public class CourseCapterActivity extends BaseActivity {
    @ViewInject(R.id.title)
    CommonTitleView titleView;
    @ViewInject(R.id.expand_list_view)
    ExpandableListView expandableListView;
    @ViewInject(R.id.listview)
    ListView listView;
    private Param param;
    /**
     * Chapter list of the only subject, filled only on the single-subject path. The item click
     * listener reads it by position.
     */
    List<CourseCapter> capterList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        parseExtraData();
        initUI();
    }

    private void parseExtraData(){
        param = (Param) getIntent().getSerializableExtra("extra_param");
    }
    /**
     * @description 初始化UI
     */
    private void initUI() {
        // Without a course, no adapter is bound and the title stays unset.
        if(null == param || null == param.course){
            Debug.w(TAG, "param is null");
            return;
        }
        titleView.setTitle(param.course.getPackName());
        // The layout is chosen by subject count. A course with zero subjects matches neither
        // branch, so both views stay empty.
        if(param.course.getCourseSubjects().size() == 1){
            expandableListView.setVisibility(View.GONE);
            // getCapters holds one chapter list per subject, and here the single subject's list is
            // at index 0.
            capterList = param.course.getCapters().get(0);
            listView.setAdapter(new QuickAdapter<CourseCapter>(this, R.layout.adapter_list_item_course_capter, capterList) {
                @Override
                protected void convert(BaseAdapterHelper helper, CourseCapter item) {
                    helper.setText(R.id.title, item.getName());
                    ImageView imageView = (ImageView) helper.getView(R.id.icon);
                    x.image().bind(imageView, item.getPicUrl(), ImageUtil.getDefaultImageOptions());
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    startPlayVideo(capterList.get(position));
                }
            });
        } else if(param.course.getCourseSubjects().size() > 1) {
            listView.setVisibility(View.GONE);
            expandableListView.setGroupIndicator(null);
            // Subjects and chapter lists must line up by index. The child click below reads
            // getCapters().get(groupPosition) for the group the adapter drew from the subject at
            // the same position.
            expandableListView.setAdapter(new CourseCapterAdapter(this, param.course.getCourseSubjects(), param.course.getCapters()));
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    CourseCapter capter = param.course.getCapters().get(groupPosition).get(childPosition);
                    startPlayVideo(capter);
                    // Returning false reports the click as unhandled, so ExpandableListView's
                    // default child-click handling still runs.
                    return false;
                }
            });
            // Expands every subject group so all chapters show at once.
            for (int i = 0; i < param.course.getCourseSubjects().size(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    private void startPlayVideo(CourseCapter capter){
            // A null chapter, or one with no parts, opens nothing and only logs a warning.
            if (capter == null || capter.getCourseParts() == null || capter.getCourseParts().isEmpty()) {
                Debug.w(TAG, "no video can  play");
            } else {
                CourseVideoActivity.VideoListParam param = new CourseVideoActivity.VideoListParam();
                // Only the first part decides the layout. If it has no units, each part becomes
                // one video in a single group named after the chapter. For example, chapter "C"
                // with parts P1 and P2 gives groups ["C"] and childs [[P1, P2]].
                if(capter.getCourseParts().get(0).getCourseUnits() == null) {
                    List<VideoItem> videoItems = new ArrayList<>();
                    for (CoursePart coursePart : capter.getCourseParts()) {
                        VideoItem item = new VideoItem(coursePart.getName(), coursePart.getVideoUrl());
                        videoItems.add(item);
                    }
                    // groups and childs are appended in pairs, so the video screen can match group
                    // i with child list i. This needs VideoListParam to start with non-null lists.
                    param.groups.add(capter.getName());
                    param.childs.add(videoItems);
                } else {
                    // Each part that has units becomes its own group, and parts without units are
                    // skipped. For example, parts A (u1, u2), B (no units) and C (u3) give groups
                    // [A, C] and childs [[u1, u2], [u3]].
                    for (CoursePart coursePart : capter.getCourseParts()) {
                            if (coursePart.getCourseUnits() != null) {
                                List<VideoItem> videoItems = new ArrayList<>();
                                for (CourseUnit courseUnit : coursePart.getCourseUnits()) {
                                    VideoItem item = new VideoItem(courseUnit.getName(), courseUnit.getVideoUrl());
                                    videoItems.add(item);
                                }
                                param.groups.add(coursePart.getName());
                                param.childs.add(videoItems);
                            }

                    }
                }
                // The local param shadows the field, so this.param is needed to reach the
                // activity's Course.
                param.detail = this.param.course.getPackInfo();
                param.title = this.param.course.getPackName();
                Intent intent = new Intent(this, CourseVideoActivity.class);
                intent.putExtra("extra_param", param);
                startActivity(intent);
            }

    }

    /**
     * Wraps the Course passed to this screen. It travels in the intent under "extra_param" and is
     * read back with getSerializableExtra.
     */
    public static class Param extends BaseObject {
        public Course course;
    }
}
