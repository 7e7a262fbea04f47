/*
 * Lists the user's enrolled course packages and sends a tapped one to the matching screen. Items
 * come from CourseMenu.getMyCourseMenu; openStatus decides whether a tap opens anything, and the
 * skip type picks the target activity. Packages that are not opened directly are first fetched
 * through CourseCapterPresent. The result arrives in onFetchCourseCapter, which uses the
 * clickedCourseMenu stored at tap time to choose between the video list and the chapter screen.
 */
package com.galnevex.studyplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.Course;
import com.galnevex.studyplatform.model.CourseMenu;
import com.galnevex.studyplatform.present.CourseCapterPresent;
import com.galnevex.studyplatform.syinterface.ICourseCapter;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.ColorTextView;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.ListViewInfo;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_my_course)
public class MyCourseActivity extends BaseActivity implements ICourseCapter {

    @ViewInject(R.id.title)
    CommonTitleView titleView;
    @ViewInject(R.id.listview)
    ListViewInfo listView;

    CourseCapterPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_my_course);
        x.view().inject(this);
        present = new CourseCapterPresent(this, this);
        initUI();
    }

    private void initUI() {
        titleView.setTitle("我的课程");
        // The list is read once here; the click handler indexes the same list by position.
        final List<CourseMenu> listCourse = CourseMenu.getMyCourseMenu(this);
        listView.setAdapter(new QuickAdapter<CourseMenu>(this, R.layout.adapter_list_item_myclass, listCourse) {
            @Override
            protected void convert(BaseAdapterHelper helper, CourseMenu item) {
                x.image().bind((ImageView) helper.getView(R.id.icon), item.getPicUrl(), ImageUtil.getDefaultImageOptions());

                helper.setText(R.id.title, item.getPackageName());
                ((ColorTextView) helper.getView(R.id.title)).setText(item.getPackageName(), 0, 2, 0xffd9674c);

                helper.setText(R.id.remark, item.getRemark());
                // The remaining days and the enrolment count are shown as labels built from the
                // menu item.
                helper.setText(R.id.time, "剩余时间:" + item.getSurplus() + "天");
                helper.setText(R.id.count, item.getStudyNum() + "报名");

                // Status 3 or 4 shows a badge; any other status hides the status view, so a
                // recycled row does not keep an earlier badge.
                if (item.getOpenStatus() == 3) {
                    helper.setVisible(R.id.status, true);
                    helper.setImageResource(R.id.status, R.mipmap.ic_main_my_class_suspend);
                } else if (item.getOpenStatus() == 4) {
                    helper.setVisible(R.id.status, true);
                    helper.setImageResource(R.id.status, R.mipmap.ic_main_my_class_orertime);
                } else {
                    helper.setVisible(R.id.status, false);
                }
            }
        });
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a field because onFetchCourseCapter needs the tapped item's skip type
                // after the fetch. Only status 1 opens the course; 3 and 4 show paused or expired
                // messages, and any other value does nothing.
                clickedCourseMenu = listCourse.get(position);
                if (clickedCourseMenu.getOpenStatus() == 1) {
                    gotoMyCourseDetail(clickedCourseMenu);
                } else if (clickedCourseMenu.getOpenStatus() == 3) {
                    CommonTools.alert(MyCourseActivity.this, "当前专业已暂停", 2);
                } else if (clickedCourseMenu.getOpenStatus() == 4) {
                    CommonTools.alert(MyCourseActivity.this, "当前专业已过期", 2);
                }
            }
        });
    }

    private CourseMenu clickedCourseMenu;

    private void gotoMyCourseDetail(CourseMenu course) {
        // bigCourse and multiselect packages open their series screens directly, with the menu
        // item as the extra. All other types need the course chapters first, so a wait dialog is
        // shown while the presenter fetches them by course id.
        if ("bigCourse".equals(course.getSkipType())) {
            Intent intent = new Intent(this, CourseSeriseActivity.class);
            intent.putExtra("extra_param", course);
            startActivity(intent);
        } else if ("multiselect".equals(course.getSkipType())){
            Intent intent = new Intent(this, CourseBigSeriseActivity.class);
            intent.putExtra("extra_param", course);
            startActivity(intent);
        } else {
            showWaitDialog("加载数据中...");
            present.fetchCourseCapter(course.getCourseId());
        }
    }

    @Override
    public void onFetchCourseCapter(Course course) {
        // Closes the dialog opened in gotoMyCourseDetail. A noCapter package goes straight to the
        // video list, with subjects as groups and chapter videos as children; any other type opens
        // the chapter screen with the whole course.
        closeWaitDialog();
        if ("noCapter".equals(clickedCourseMenu.getSkipType())) { // 无节课程视频
            Intent intent = new Intent(MyCourseActivity.this, CourseVideoActivity.class);
            CourseVideoActivity.VideoListParam param = new CourseVideoActivity.VideoListParam();
            param.groups = course.getSubjects();
            param.childs = course.getCapterVideoList();
            param.title = course.getPackName();
            param.detail = course.getPackInfo();
            intent.putExtra("extra_param", param);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, CourseCapterActivity.class);
            CourseCapterActivity.Param param = new CourseCapterActivity.Param();
            param.course = course;
            intent.putExtra("extra_param", param);
            startActivity(intent);
        }
    }
}
