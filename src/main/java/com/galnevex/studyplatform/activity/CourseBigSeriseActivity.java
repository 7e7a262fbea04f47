/*
 * Shows the sub-courses of one course package, grouped by course type in an expandable list of
 * grids, and lets the user open, study or read about each one. onCreate builds both presenters.
 * parseExtraData then reads the parent CourseMenu and asks CourseSerisePresent for its children;
 * the answer comes back through refreshUI, which groups the items and binds the adapter. Every
 * click first stores its item in clickedCourseMenu. It then opens the course through the series
 * presenter, navigates, or asks CourseCapterPresent for chapters. That answer arrives in
 * onFetchCourseCapter, which reads clickedCourseMenu to pick the next screen, so that field must
 * be set before each chapter fetch.
 */
package com.galnevex.studyplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.Course;
import com.galnevex.studyplatform.model.CourseMenu;
import com.galnevex.studyplatform.model.ExpandableGroupItem;
import com.galnevex.studyplatform.present.CourseCapterPresent;
import com.galnevex.studyplatform.present.CourseSerisePresent;
import com.galnevex.studyplatform.syinterface.ICourseCapter;
import com.galnevex.studyplatform.syinterface.ICourseSeriseActivity;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickExpandableGridAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 大分类
 */
@ContentView(R.layout.form_course_big_serise)
public class CourseBigSeriseActivity extends BaseActivity implements ICourseSeriseActivity, ICourseCapter {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.expand_list_view)
    private ExpandableListView listView;
    /**
     * Package received through the intent. Its course id is the first argument to every presenter
     * call on this screen.
     */
    private CourseMenu parentCourse;

    private CourseSerisePresent present;
    private CourseCapterPresent         capterPresent;
    /**
     * Last item the user touched. onFetchCourseCapter reads it after the asynchronous chapter
     * fetch returns.
     */
    private CourseMenu              clickedCourseMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Both presenters take this activity as their callback. Results come back through
        // refreshUI and onFetchCourseCapter, which are declared by the two implemented interfaces.
        present = new CourseSerisePresent(this, this);
        capterPresent = new CourseCapterPresent(this, this);
        parseExtraData();
        initUI();
    }

    /**
     * Requires the intent to carry a CourseMenu under "extra_param". The child fetch starts here,
     * before initUI runs, and its result is delivered later to refreshUI.
     */
    private void parseExtraData() {
        parentCourse = (CourseMenu) getIntent().getSerializableExtra("extra_param");
        present.fetchBigCourse(parentCourse.getCourseId());
    }

    private void initUI() {
        titleView.setTitle(parentCourse.getPackageName());
    }

    /**
     * Closes the wait dialog first, so it is dismissed on both the null branch and the data
     * branch.
     */
    @Override
    public void refreshUI(List<CourseMenu> courseMenuList) {
        closeWaitDialog();
        if(null == courseMenuList) {
            Debug.d(TAG, "courseMenuList is empty");
        } else {
            // Buckets items by course type. For example, types A, B, A give A to [item1, item3]
            // and B to [item2]. Because this is a HashMap, the group order on screen follows the
            // map's iteration order, not the server order.
            Map<String, List<CourseMenu>> menuMap = new HashMap<>();
            for (CourseMenu courseMenu : courseMenuList) {
                if(menuMap.containsKey(courseMenu.getCourseType())){
                    List<CourseMenu> list = menuMap.get(courseMenu.getCourseType());
                    list.add(courseMenu);
                } else {
                    List<CourseMenu> list = new ArrayList<>();
                    list.add(courseMenu);
                    menuMap.put(courseMenu.getCourseType(), list);
                }
            }
            List<ExpandableGroupItem> group = new ArrayList<>();
            final List<List<CourseMenu>> childs = new ArrayList<>();
            for (String s : menuMap.keySet()) {
                List<CourseMenu> courseList = menuMap.get(s);
                // Counts items whose open status is 1. A group of 5 items with 2 such items gets
                // the label "2/5".
                int opened = 0;
                for (CourseMenu courseMenu : courseList) {
                    if(courseMenu.getOpenStatus() == 1){
                        opened ++;
                    }
                }
                ExpandableGroupItem item = new ExpandableGroupItem(s, opened + "/" + courseList.size());
                group.add(item);
                // The group and childs lists are filled in the same loop, so index i in one
                // matches index i in the other. onChildItemClick depends on this when it looks up
                // childs by groupPosition.
                childs.add(courseList);
            }
            listView.setGroupIndicator(null);
            listView.setAdapter(new QuickExpandableGridAdapter<ExpandableGroupItem, CourseMenu>(this, R.layout.adapter_list_item_coach_group, R.layout.adapter_grid_item_course,group, childs) {
                @Override
                protected void convertGroupView(BaseAdapterHelper helper, ExpandableGroupItem item) {
                    helper.setText(R.id.title, item.getTitle());
                    helper.setText(R.id.count, item.getCount());
                    helper.setVisible(R.id.count, true);
                }
                @Override
                protected void convertChildView(BaseAdapterHelper helper, final CourseMenu item) {
                    // Shows the default icon both while the image loads and when loading fails.
                    // Both image and placeholder are stretched with FIT_XY.
                    ImageOptions options = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                            .setFailureDrawableId(R.mipmap.ic_common_icon_default)
                            .setLoadingDrawableId(R.mipmap.ic_common_icon_default).build();
                    x.image().bind(helper.<ImageView>getView(R.id.icon), item.getPicUrl(), options);
                    helper.setText(R.id.title, item.getPackageName());
                    // Routes by open status. Status 1 navigates, status 0 or 2 asks the presenter
                    // to open the course, and 3 or 4 show an alert. Any other value does nothing.
                    // Unlike btn1, this path shows no wait dialog before opening.
                    helper.setOnClickListener(R.id.submit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickedCourseMenu = item;
                            if(item.getOpenStatus() == 1){
                                gotoMyCourseDetail(item);
                            } else if(item.getOpenStatus() == 2 || item.getOpenStatus() == 0){
                                present.openCourse(parentCourse.getCourseId(), item);
                            } else if(item.getOpenStatus() == 3){
                                CommonTools.alert(CourseBigSeriseActivity.this, "当前专业已暂停", 2);
                            } else if(item.getOpenStatus() == 4){
                                CommonTools.alert(CourseBigSeriseActivity.this, "当前专业已过期", 2);
                            }
                        }
                    });
                    //点击开通
                    helper.setOnClickListener(R.id.btn1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickedCourseMenu = item;
                            // Opens only items that are not marked coming soon and have status 0
                            // or 2. A coming-soon item gets an alert instead. A non-coming-soon
                            // item with status 1, 3 or 4 does nothing here.
                            if(item.getComingsoon() == 0 && (item.getOpenStatus() == 2 || item.getOpenStatus() == 0)){
                                showWaitDialog("开通中...");
                                present.openCourse(parentCourse.getCourseId(), item);
                            } else
                                if(item.getComingsoon() != 0){
                                CommonTools.alert(CourseBigSeriseActivity.this, "暂未开通,敬请期待", 2);
                            }
                        }
                    });
                    //简介
                    helper.setOnClickListener(R.id.btn2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickedCourseMenu = item;
                            // Opens a remark dialog rather than a new activity, despite the method
                            // name.
                            startDetailActivity(item);
                        }
                    });
                    // Every child first receives the same defaults: second button row hidden,
                    // status badge hidden, red submit button, time visible. The branches below
                    // then only change what differs, and a status outside 0–4 keeps these
                    // defaults.
                    helper.setVisible(R.id.layout_line2, false);
                    helper.setVisible(R.id.status, false);
                    helper.setVisible(R.id.submit, true );
                    helper.setBackgroundRes(R.id.submit, R.drawable.btn_bg_red);
                    helper.getView(R.id.time).setVisibility(View.VISIBLE);
                    // A non-zero coming-soon flag overrides the open status and always shows the
                    // "即将上线" button row. Otherwise, status 3 or 4 shows a badge and turns the
                    // submit button grey (0xff777777). Status 0 or 2 swaps the submit button for
                    // the "点击开通" row. Status 1 shows the remaining time from getSurplus and a
                    // study button.
                    if(item.getComingsoon() == 0){
                        if(item.getOpenStatus() == 3){
                            helper.setVisible(R.id.status, true );
                            helper.setImageResource(R.id.status, R.mipmap.ic_main_my_class_suspend);
                            helper.setBackgroundColor(R.id.submit, 0xff777777);
                        } else if(item.getOpenStatus() == 4){
                            helper.setVisible(R.id.status, true );
                            helper.setImageResource(R.id.status, R.mipmap.ic_main_my_class_orertime);
                            helper.setBackgroundColor(R.id.submit, 0xff777777);
                        } else if(item.getOpenStatus() == 2 || item.getOpenStatus() == 0){
                            helper.getView(R.id.time).setVisibility(View.INVISIBLE);
                            helper.setVisible(R.id.submit, false);
                            helper.setVisible(R.id.layout_line2, true);
                            helper.setText(R.id.btn1, "点击开通");
                        } else if(item.getOpenStatus() == 1){
                            helper.setText(R.id.time, item.getSurplus());
                            helper.setText(R.id.submit, "开始学习");
                        }
                    } else {
                        helper.getView(R.id.time).setVisibility(View.INVISIBLE);
                        helper.setVisible(R.id.submit, false);
                        helper.setVisible(R.id.layout_line2, true);
                        helper.setText(R.id.btn1, "即将上线");
                    }

                }
                // A tap on the row itself fetches chapters whatever the item's status is. It also
                // records the item, so that onFetchCourseCapter can read its skip type.
                @Override
                protected void onChildItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                    showWaitDialog("加载数据中...");
                    CourseMenu course = childs.get(groupPosition).get(childPosition);
                    clickedCourseMenu = course;
                    capterPresent.fetchChildCourseCapter(parentCourse.getCourseId(), course.getCourseId());
                }
            });
            // Expands every group so that all grids are visible without user taps.
            for (int i = 0; i < group.size(); i++) {
                listView.expandGroup(i);
            }

        }
    }

    /**
     * Only a null remark is treated as missing, so an empty remark still opens the dialog, with a
     * blank body. The dialog's title is the item's package name.
     */
    private void startDetailActivity(CourseMenu item){
        if(null == item.getRemark()){
            CommonTools.alert(this, "暂无简介", 2);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_course_remark, null);
            TextView contentText = (TextView) view.findViewById(R.id.remark);
            contentText.setText(item.getRemark());
            new AlertDialog.Builder(this).setView(view)
                    .setTitle(item.getPackageName())
                    .create().show();

        }
    }

    /**
     * Chooses the destination by skip type. "bigCourse" reopens this same activity with the item
     * as the new parent package, so packages can nest. "multiselect" passes only the course id to
     * CourseSeriseActivity. Any other value, including null, fetches chapters under the current
     * parent.
     */
    private void gotoMyCourseDetail(CourseMenu course){
        if("bigCourse".equals(course.getSkipType())){
            Intent intent = new Intent(this, CourseBigSeriseActivity.class);
            intent.putExtra("extra_param", course);
            startActivity(intent);
        } else if("multiselect".equals(course.getSkipType())){
            Intent intent = new Intent(this, CourseSeriseActivity.class);
            intent.putExtra("extra_param", course.getCourseId());
            startActivity(intent);
        } else {
            showWaitDialog("加载数据中...");
            capterPresent.fetchChildCourseCapter(parentCourse.getCourseId(), course.getCourseId());
        }
    }

    @Override
    public void onFetchCourseCapter(Course course) {
        closeWaitDialog();
        if(null == course){
            Debug.w(TAG, "course is null");
        } else {
            // Depends on clickedCourseMenu having been set by the button or row click that
            // started the fetch.
            if("noCapter".equals(clickedCourseMenu.getSkipType())){
                // A "noCapter" item skips the chapter screen: the course's subjects and
                // per-subject video lists go straight into the playlist parameters.
                Intent intent = new Intent(this, CourseVideoActivity.class);
                CourseVideoActivity.VideoListParam param = new CourseVideoActivity.VideoListParam();
                param.groups = course.getSubjects();
                param.childs = course.getCapterVideoList();
                param.title = course.getPackName();
                param.detail = course.getPackInfo();
                intent.putExtra("extra_param", param);
                startActivity(intent);
            } else {
                // Any other skip type hands the whole Course to the chapter screen, which later
                // builds the playlist from a chosen chapter.
                Intent intent = new Intent(this, CourseCapterActivity.class);
                CourseCapterActivity.Param param = new CourseCapterActivity.Param();
                param.course = course;
                intent.putExtra("extra_param", param);
                startActivity(intent);
            }
        }
    }
}
