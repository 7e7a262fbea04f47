/*
 * Runs a question-and-answer screen for a course package, with a "my questions" tab and an "all
 * questions" tab, a course picker and a time sort picker. onCreate binds the views, puts two list
 * fragments into a ViewPager and asks the presenter for the course list. onCourseState picks the
 * current package, reusing the static StudyApplication.qaPackId when that id is still in the list.
 * getQaList then sends the package and timeSortType to both fragments. Image URLs posted on a bus
 * channel open a full-screen zoomable preview.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.adapter.QaCourseAdapter;
import com.galnevex.studyplatform.activity.course.adapter.QaTimeAdapter;
import com.galnevex.studyplatform.activity.course.mode.CourseStateMode;
import com.galnevex.studyplatform.activity.course.mode.QaCourseBean;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.VideoTxQaTabHomeFragment;
import com.galnevex.studyplatform.modelx.QaModel;
import com.galnevex.studyplatform.present.QaPresent;
import com.galnevex.studyplatform.syinterface.IQaFragment;
import com.aldatra.xinling.base.view.ZoomImageView;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Serves as the IQaFragment callback target for its own QaPresent, and xUtils builds its layout
 * and click handlers from the annotations.
 */
@ContentView(R.layout.activity_course_qa_list)
public class MyCourseQaListActivity extends BaseActivity implements IQaFragment {

    @ViewInject(R.id.root)
    private ViewGroup contentLayout;  // 根视图，图片弹窗的锚点

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.myQaTv)
    private TextView myQaTv;

    @ViewInject(R.id.allQaTv)
    private TextView allQaTv;

    @ViewInject(R.id.course_sort)
    private TextView courseDate;

    @ViewInject(R.id.course_tittle)
    private TextView courseTittle;

    @ViewInject(R.id.progress)
    private View progressView;

    @ViewInject(R.id.courseTitleLL)
    private LinearLayout courseTitleLL;

    /**
     * Index of the shown tab: 0 is the "my" fragment and 1 is the "all" fragment, matching their
     * order in the pager.
     */
    private int currTab;

    /**
     * Last list received in onCourseState; it can be null or empty, and the course picker shows
     * whatever it holds.
     */
    private List<CourseStateMode> mCourseStateModes;

    private String packId;

    private String courseId;

    private int currentPos = 0;

    private CourseStateMode currentCourseStateMode;  //当前选中的课程类型

    private VideoTxQaTabHomeFragment videoMyTxQaTabFragment;   //我的问答 table1

    private VideoTxQaTabHomeFragment videoAllTxQaTabFragment;   //全部问答 table2

    private int timeSortType = 0;  //时间排序 0 按提问时间排序，其他 按回复时间排序

    private QaPresent courseQaPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras come from the static startActivity helper below.
        packId = getIntent().getStringExtra("packId");
        courseId = getIntent().getStringExtra("courseId");

        // Injection has to run before initUI, which calls viewPager directly; any earlier use of
        // the @ViewInject fields would find them null.
        x.view().inject(this);
        courseQaPresent = new QaPresent(this, this);

        initUI();
        // The presenter got this activity as its callback, so the course list it loads is handled
        // by onCourseState.
        courseQaPresent.getCourseState();


        // The observer is bound to this activity as its owner, and each String posted on the
        // channel is treated as an image URL for the preview popup.
        LiveDataBus.get().with("data_bus_view_photo", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String data) {
                        initPopupWindowView(data);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initUI(){
        // The fragments differ only in the "from" argument: 1 for the "my" tab and 2 for the "all"
        // tab.
        List<Fragment> lists = new ArrayList<>(2);

        videoMyTxQaTabFragment = new VideoTxQaTabHomeFragment();
        Bundle mineBundle = new Bundle();
        mineBundle.putInt("from",1);
        videoMyTxQaTabFragment.setArguments(mineBundle);

        videoAllTxQaTabFragment = new VideoTxQaTabHomeFragment();
        Bundle allBundle = new Bundle();
        allBundle.putInt("from",2);
        videoAllTxQaTabFragment.setArguments(allBundle);

        lists.add(videoMyTxQaTabFragment);
        lists.add(videoAllTxQaTabFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),
                lists);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currTab in step when the user swipes, so the tab labels match the visible
                // page.
                currTab = position;
                updateTabUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Paints the labels for the starting tab, which is 0 because currTab has not been set yet.
        updateTabUI();
    }

    /**
     * The date sort popup, the course picker and the image preview in that order; each open builds
     * a new window in its field.
     */
    PopupWindow popupwindow,popupwindow1,popupwindow3;


    /**
     * Builds a fresh course picker each time from mCourseStateModes, with the current course
     * marked in the adapter.
     */
    public void initSortPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_qa_item, null, false);
        popupwindow1 = new PopupWindow(customView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, true);
        RecyclerView listRv = (RecyclerView) customView.findViewById(R.id.listRv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        QaCourseAdapter qaCourseAdapter = new QaCourseAdapter(this);
        qaCourseAdapter.setCurrent(currentCourseStateMode);
        qaCourseAdapter.setList(mCourseStateModes);
        qaCourseAdapter.setItemClickCallBack(new QaCourseAdapter.ItemClickCallBack() {
            @Override
            public void onCourseStateMode(CourseStateMode mode) {

                // The lists reload only when the picked package id differs from the current one,
                // so picking the same course just closes the popup.
                if (!TextUtils.equals(currentCourseStateMode.getPackageId(),mode.getPackageId())){
                    currentCourseStateMode = mode;

                    getQaList();
                }

                // The choice is written to the static field so that onCourseState can restore it
                // when the screen is opened again.
                StudyApplication.qaPackId = currentCourseStateMode.getPackageId();
                courseTittle.setText(mode.getPackageName());

                currentCourseStateMode = mode;
                popupwindow1.dismiss();
            }
        });

        // Restores the down arrow on the course title however the popup closes, whether by a pick
        // or by tapping outside.
        popupwindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_zj_xjt_down);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    courseTittle.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        listRv.setLayoutManager(linearLayoutManager);
        listRv.setAdapter(qaCourseAdapter);

    }

    /**
     * Builds the two sort options. Their types are 0 (question time) and 2 (reply time), and the
     * adapter is told which type is current.
     */
    public void initDatePopupWindowView() {
        // 获取排序弹窗的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_qa_item, null, false);
        popupwindow = new PopupWindow(customView,RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT, true);
        RecyclerView listRv = (RecyclerView) customView.findViewById(R.id.listRv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        List<QaCourseBean> qaCourseBeans = new ArrayList<>();

        QaCourseBean qaCourseBean0 = new QaCourseBean();
        qaCourseBean0.setType(0);
        qaCourseBean0.setName("按提问时间排序");

        QaCourseBean qaCourseBean1 = new QaCourseBean();
        qaCourseBean1.setType(2);
        qaCourseBean1.setName("按回复时间排序");

        qaCourseBeans.add(qaCourseBean0);
        qaCourseBeans.add(qaCourseBean1);

        QaTimeAdapter qaTimeAdapter = new QaTimeAdapter(this);
        listRv.setLayoutManager(linearLayoutManager);
        qaTimeAdapter.setCurrent(timeSortType);
        qaTimeAdapter.setList(qaCourseBeans);
        qaTimeAdapter.setItemClickCallBack(new QaTimeAdapter.ItemClickCallBack() {
            @Override
            public void onTime(int type) {

                // Example: picking the second row sets timeSortType to 2. The label then shows the
                // reply-time text, since any value other than 0 counts as reply time, and both
                // fragments reload with sort type 2.
                timeSortType = type;

                courseDate.setText(timeSortType == 0 ? "按提问时间排序":"按回复时间排序");
                popupwindow.dismiss();
                getQaList();
            }
        });

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_zj_xjt_down);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    courseDate.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });

        listRv.setAdapter(qaTimeAdapter);
    }

    /**
     * The explicit updateTabUI and reload cover the case where the tab is already shown, because
     * ViewPager fires onPageSelected only when the item changes.
     */
    @Event(R.id.myQaTv)
    private void capterExam(View v){
        currTab = 0;
        viewPager.setCurrentItem(currTab);
        updateTabUI();
        getQaList();
    }

    /**
     * Mirrors the handler above for the "all" tab at index 1.
     */
    @Event(R.id.allQaTv)
    private void capterExam1(View v){
        currTab = 1;
        viewPager.setCurrentItem(currTab);
        updateTabUI();
        getQaList();
    }

    /**
     * Turns the arrow up while the sort popup is open, and the popup's dismiss listener turns it
     * back down.
     */
    @Event(R.id.course_sort)
    private void goToDate(View v){
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_xjt_up);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            courseDate.setCompoundDrawables(null, null, drawable, null);
        }

        initDatePopupWindowView();
        popupwindow.showAsDropDown(v);
    }

    @Event(R.id.courseTitleLL)
    private void goToCalss(View v){
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_xjt_up);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            courseTittle.setCompoundDrawables(null, null, drawable, null);
        }

        // The popup drops below the whole title row rather than below the clicked view.
        initSortPopupWindowView();
        popupwindow1.showAsDropDown(courseTitleLL);
    }



    /**
     * Shows the selected tab in red on a light background and the other tab in grey. A currTab
     * value other than 0 or 1 changes neither label.
     */
    private void updateTabUI() {

        switch (currTab) {
            case 0:
                allQaTv.setTextColor(getResources().getColor(R.color.color_666666));
                allQaTv.setBackgroundResource(R.drawable.bg_f1f3f3_4_shape);

                myQaTv.setTextColor(getResources().getColor(R.color.color_F64943));
                myQaTv.setBackgroundResource(R.drawable.bg_fff7f7_4_shape);
                break;
            case 1:
                myQaTv.setTextColor(getResources().getColor(R.color.color_666666));
                myQaTv.setBackgroundResource(R.drawable.bg_f1f3f3_4_shape);

                allQaTv.setTextColor(getResources().getColor(R.color.color_F64943));
                allQaTv.setBackgroundResource(R.drawable.bg_fff7f7_4_shape);
                break;
        }
    }

    /**
     * Static entry point; the two extras it sets are the ones onCreate reads back.
     */
    public static void startActivity(Context context,String packId,String courseId){
        Intent intent = new Intent();
        intent.setClass(context, MyCourseQaListActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onCourseState(List<CourseStateMode> courseStateModes) {
        // Stored before the empty check, so the course picker later sees the same list, whether
        // null, empty or full.
        this.mCourseStateModes = courseStateModes;

        // With no courses the title is hidden and currentCourseStateMode stays unset, so getQaList
        // does nothing.
        if (courseStateModes == null || courseStateModes.size() == 0){
            courseTittle.setVisibility(View.INVISIBLE);
            return;
        }
        courseTittle.setVisibility(View.VISIBLE);
        boolean isHave = false;

        // Example: saved id "B" with list [A, B] selects B. Saved id "B" with list [A, C] falls
        // back to A and overwrites the saved id with A's.
        if (!TextUtils.isEmpty(StudyApplication.qaPackId)){
           for (CourseStateMode courseStateMode:courseStateModes){
               if (TextUtils.equals(courseStateMode.getPackageId(),StudyApplication.qaPackId)){
                   currentCourseStateMode = courseStateMode;
                   courseTittle.setText(courseStateMode.getPackageName());
                   isHave = true;
                   break;
               }
           }

           if(!isHave){
               currentCourseStateMode = courseStateModes.get(0);
               courseTittle.setText(courseStateModes.get(0).getPackageName());
               StudyApplication.qaPackId = currentCourseStateMode.getPackageId();
           }
        }else {
            currentCourseStateMode = courseStateModes.get(0);
            courseTittle.setText(courseStateModes.get(0).getPackageName());
            StudyApplication.qaPackId = currentCourseStateMode.getPackageId();
        }

        // Runs once per received list, after a package is set, so both tabs load the same course.
        getQaList();
    }

    @Override
    public void onComment(String packId, List<QaModel> list) {

    }

    /**
     * Returns early until a package has been chosen, since every argument sent to the fragments
     * comes from it.
     */
    private void getQaList(){
        if (currentCourseStateMode == null){
            return;
        }

        // Both fragments get the same package id, name and sort type. Tab switching changes only
        // which fragment is visible.
        if (videoMyTxQaTabFragment != null){
            videoMyTxQaTabFragment.setPack(currentCourseStateMode.getPackageId(),
                    "",currentCourseStateMode.getPackageName(),1,timeSortType);
        }
        if (videoAllTxQaTabFragment != null){
            videoAllTxQaTabFragment.setPack(currentCourseStateMode.getPackageId(),
                    "",currentCourseStateMode.getPackageName(),1,timeSortType);
        }
    }

    private BitmapDrawable bitmapDrawable;
    private Bitmap mBitmap;

    /**
     * Builds a new full-screen popup for each URL, with the download view hidden.
     */
    public void initPopupWindowView(String imageUrl) {
        // 获取图片预览弹窗的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_course_image_item, null, false);

        popupwindow3 = new PopupWindow(customView, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT, true);
        ZoomImageView imageView = (ZoomImageView) customView.findViewById(R.id.zoomImage1);

        // The image loader fills the ZoomImageView itself, and on success the drawable is kept as
        // a BitmapDrawable.
        YWImageLoader.loadImage(imageView, imageUrl, null, new OnImageListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                bitmapDrawable = (BitmapDrawable) drawable;
            }

            @Override
            public void onFail(String message) {

            }
        });

        TextView downImage = (TextView) customView.findViewById(R.id.downImage);
        LinearLayout popRoot = (LinearLayout) customView.findViewById(R.id.popRoot);

        downImage.setVisibility(View.GONE);
        // Tapping the popup's root layout closes the preview.
        popRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow3.dismiss();
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });

        // Outside touches can also dismiss it, and it is anchored to the root view so it covers
        // the screen.
        popupwindow3.setOutsideTouchable(true);
        popupwindow3.showAsDropDown(contentLayout);
    }
}
