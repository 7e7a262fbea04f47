/*
 * Shows the child entries of a course package in a grid and routes each tap to the next screen or
 * to an open request. onCreate builds both presenters before parseExtraData, because that method
 * reads the CourseMenu passed under "extra_param" and at once asks CourseSerisePresent for the
 * child list by the parent's course id. refreshUI, the ICourseSeriseActivity callback, binds a
 * list to the grid. Every cell button first stores its item in clickedCourseMenu, then navigates,
 * calls openCourse, or asks CourseCapterPresent for chapters. onFetchCourseCapter, the
 * ICourseCapter callback, reads clickedCourseMenu to pick the video screen or the chapter screen,
 * so that field is always set before a chapter fetch starts.
 */
package com.galnevex.studyplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.Course;
import com.galnevex.studyplatform.model.CourseMenu;
import com.galnevex.studyplatform.present.CourseCapterPresent;
import com.galnevex.studyplatform.present.CourseSerisePresent;
import com.galnevex.studyplatform.syinterface.ICourseCapter;
import com.galnevex.studyplatform.syinterface.ICourseSeriseActivity;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_course_serise)
public class CourseSeriseActivity extends BaseActivity implements
        ICourseSeriseActivity, ICourseCapter {

    /**
     * Loads chapter data for an already opened entry; it is used only in the fallback branch of
     * gotoMyCourseDetail.
     */
    private CourseCapterPresent capterPresent;
    @ViewInject(R.id.gridview)
    private GridView gridView;
    private CourseSerisePresent present;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    /**
     * The package whose children are listed. Its name titles the screen, and its course id goes
     * with every openCourse call and chapter fetch.
     */
    private CourseMenu parentCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Both presenters must exist before parseExtraData, which calls present.fetchBigCourse
        // straight away.
        present = new CourseSerisePresent(this, this);
        capterPresent = new CourseCapterPresent(this, this);
        // parseExtraData has to run before initUI, because initUI dereferences parentCourse.
        parseExtraData();
        initUI();
    }

    // 解析前一个activity传过来的对象
    private void parseExtraData() {
        // A missing extra casts to null, while a different Serializable type makes this cast throw
        // ClassCastException.
        parentCourse = (CourseMenu) getIntent().getSerializableExtra(
                "extra_param");
        if (parentCourse == null || !(parentCourse instanceof CourseMenu)) {
            // Fails at startup, since without a parent there is no course id for the fetch or for
            // the later open and chapter calls.
            throw new RuntimeException(
                    "intent param tranfer error, parentCourse is null");
        }
        present.fetchBigCourse(parentCourse.getCourseId());
    }

    private void initUI() {
        titleView.setTitle(parentCourse.getPackageName());
    }

    @Override
    public void refreshUI(List<CourseMenu> courseMenuList) {
        // A null list is only logged; the adapter is still built with it.
        if (courseMenuList == null) {
            Debug.w(TAG, "courseMenuList is null");
        }

        gridView.setAdapter(new QuickAdapter<CourseMenu>(this,
                R.layout.adapter_grid_item_course, courseMenuList) {

            @Override
            protected void convert(BaseAdapterHelper helper,
                            final CourseMenu item) {
                // The same default icon is used while loading and on failure, and FIT_XY stretches
                // both it and the loaded picture to fill the icon view.
                ImageOptions options = new ImageOptions.Builder().setImageScaleType( ImageView.ScaleType.FIT_XY)
                        .setPlaceholderScaleType( ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.mipmap.ic_common_icon_default)
                        .setLoadingDrawableId(
                                R.mipmap.ic_common_icon_default)
                        .build();
                x.image().bind((ImageView) helper.getView(R.id.icon), item.getPicUrl(), options);
                helper.setText(R.id.title, item.getPackageName());
                // The time field shows the item's surplus text for every entry; later branches
                // hide it for entries that are not opened or not yet online.
                helper.setText(R.id.time, item.getSurplus());

                // The submit button acts by openStatus: 1 means opened and navigates, 0 or 2
                // requests opening, 3 alerts that the major is paused, and 4 alerts that it has
                // expired. Any other value does nothing.
                helper.setOnClickListener(R.id.submit,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stored before branching so that onFetchCourseCapter can later
                                // read this item's skip type.
                                clickedCourseMenu = item;
                                // 直接进课程列表
                                if (item.getOpenStatus() == 1) {
                                    gotoMyCourseDetail(item);
                                } else if (item.getOpenStatus() == 2
                                        || item.getOpenStatus() == 0) {
                                    present.openCourse(parentCourse
                                            .getCourseId(), item);
                                } else if (item.getOpenStatus() == 3) {
                                    CommonTools.alert(
                                            CourseSeriseActivity.this,
                                            "当前专业已暂停", 2);
                                } else if (item.getOpenStatus() == 4) {
                                    CommonTools.alert(
                                            CourseSeriseActivity.this,
                                            "当前专业已过期", 2);
                                }
                            }
                        });

                // btn1 opens the entry and shows an "opening" wait dialog only when comingsoon is
                // 0 and openStatus is 0 or 2. When comingsoon is not 0 it alerts that the entry is
                // not yet available. When comingsoon is 0 with any other status, the tap does
                // nothing.
                helper.setOnClickListener(R.id.btn1,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickedCourseMenu = item;
                                if (item.getComingsoon() == 0
                                        && (item.getOpenStatus() == 2 || item
                                        .getOpenStatus() == 0)) {
                                    showWaitDialog("开通中...");
                                    present.openCourse(parentCourse
                                            .getCourseId(), item);
                                } else if (item.getComingsoon() != 0) {
                                    CommonTools.alert(
                                            CourseSeriseActivity.this,
                                            "暂未开通,敬请期待", 2);
                                }
                            }
                        });

                // Shows the entry's description in a dialog, or an alert when it has none.
                helper.setOnClickListener(R.id.btn2,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickedCourseMenu = item;
                                startRemarkActivity(item);
                            }
                        });

                // Each of these views is reset to its default first, because the grid can reuse a
                // cell for another item. A cell that once showed a status badge or a hidden submit
                // button would otherwise keep that look.
                helper.setVisible( R.id.layout_line2, false);
                helper.setVisible(R.id.status, false);
                helper.setVisible(R.id.submit, true);
                helper.setBackgroundRes(R.id.submit, R.drawable.btn_bg_red);
                helper.getView(R.id.time)
                        .setVisibility(View.VISIBLE);

                // comingsoon 等于0时才往下做逻辑判断
                if (item.getComingsoon() == 0) {
                    // Worked cases: status 3 or 4 shows the paused or expired badge and greys
                    // submit; 0 or 2 hides time and submit and shows btn1 as "click to open"; 1
                    // labels submit "start learning"; any other status keeps the defaults.
                    if (item.getOpenStatus() == 3) {
                        helper.setVisible(R.id.status, true);
                        helper.setImageResource(
                                R.id.status,
                                R.mipmap.ic_main_my_class_suspend);
                        // Opaque grey in ARGB; it replaces the red background set by default
                        // above.
                        helper.setBackgroundColor(
                                R.id.submit, 0xff777777);
                    } else if (item.getOpenStatus() == 4) {
                        helper.setVisible( R.id.status, true);
                        helper.setImageResource( R.id.status,
                                R.mipmap.ic_main_my_class_orertime);
                        helper.setBackgroundColor(
                                R.id.submit, 0xff777777);
                    } else if (item.getOpenStatus() == 2
                            || item.getOpenStatus() == 0) {
                        // INVISIBLE, not GONE, so the row keeps its height and the layout does not
                        // shift.
                        helper.getView(R.id.time).setVisibility(
                                View.INVISIBLE);
                        helper.setVisible(R.id.submit, false);
                        helper.setVisible(R.id.layout_line2, true);
                        helper.setText(R.id.btn1, "点击开通");
                    } else if (item.getOpenStatus() == 1) {
                        helper.setText(R.id.time, item.getSurplus());
                        helper.setText(R.id.submit, "开始学习");
                    }
                } else {
                    // Coming-soon entries get the same layout as unopened ones, but btn1 reads
                    // "coming soon", and a tap on it takes the "not yet available" branch.
                    helper.getView(R.id.time).setVisibility(View.INVISIBLE);
                    helper.setVisible(R.id.submit, false);
                    helper.setVisible( R.id.layout_line2, true);
                    helper.setText(R.id.btn1, "即将上线");
                }
            }

        });
    }

    /**
     * Despite its name, this shows a dialog rather than an activity. Only a null remark gets the
     * "no description" alert; an empty remark still opens the dialog.
     */
    private void startRemarkActivity(CourseMenu item) {
        if (item.getRemark() == null) {
            CommonTools.alert(this, "暂无简介", 2);
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_course_remark,
                        null);
        TextView contentText = (TextView) view
                .findViewById(R.id.remark);
        TextView name = (TextView) view
                .findViewById(R.id.name);
        contentText.setText(item.getRemark());
        name.setText(item.getPackageName());

        // With a null listener, the positive button just dismisses the dialog.
        new AlertDialog.Builder(CourseSeriseActivity.this)
                .setView(view)
                .setPositiveButton("确定", null).create()
                .show();
    }

    // 如果已经开通课程
    private void gotoMyCourseDetail(CourseMenu course) {
        // Routes by skip type. "bigCourse" sends only the course id to CourseBigSeriseActivity.
        // "multiselect" opens this same activity with the item as its new parent, so nested
        // packages repeat this screen. Any other value, null included, fetches chapters.
        if ("bigCourse".equals(course.getSkipType())) { // 跳转大专业
            Intent intent = new Intent(this, CourseBigSeriseActivity.class);
            intent.putExtra("extra_param", course.getCourseId());
            startActivity(intent);
        } else if ("multiselect".equals(course.getSkipType())) {
            Intent intent = new Intent(this, CourseSeriseActivity.class);
            intent.putExtra("extra_param", course);
            startActivity(intent);
        } else { // 启动课程目录
            // This wait dialog is closed in onFetchCourseCapter.
            showWaitDialog("加载数据中...");
            capterPresent.fetchChildCourseCapter(parentCourse.getCourseId(),
                    course.getCourseId());
        }
    }

    /**
     * The last tapped entry. It is written by every cell click listener and read when chapter data
     * arrives.
     */
    private CourseMenu clickedCourseMenu;

    @Override
    public void onFetchCourseCapter(Course course) {
        // The dialog is closed before the null check so that it also goes away when no course
        // comes back.
        closeWaitDialog();
        if (course == null) {
            Debug.w(TAG, "course is null");
            return;
        }
        // 直接进入详情页
        if ("noCapter".equals(clickedCourseMenu.getSkipType())) {
            // The course's subjects become the group titles and its chapter video lists the
            // per-group videos; CourseVideoActivity plays through these lists in order.
            Intent intent = new Intent(this,
                    CourseVideoActivity.class);
            CourseVideoActivity.VideoListParam param = new CourseVideoActivity.VideoListParam();
            param.groups = course.getSubjects();
            param.childs = course.getCapterVideoList();
            param.title = course.getPackName();
            param.detail = course.getPackInfo();
            intent.putExtra("extra_param", param);
            startActivity(intent);
        } else {
            // Any other skip type hands the whole Course to the chapter screen.
            Intent intent = new Intent(this,
                    CourseCapterActivity.class);
            CourseCapterActivity.Param param = new CourseCapterActivity.Param();
            param.course = course;
            intent.putExtra("extra_param", param);
            startActivity(intent);
        }
    }
}
