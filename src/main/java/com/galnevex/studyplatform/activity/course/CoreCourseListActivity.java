/*
 * Shows core courses in three tabs, each a CoreCourseListFragment page in a ViewPager, and fetches
 * each tab's list through CoreCoursePresent. Tab taps and swipes both set currTab and run
 * updateTabUI, which moves the indicator and requests the list whose type is the tab index as a
 * string. The presenter answers through onCoreCourseList, which routes each list by that same
 * string to the fragment of the matching page. initUI creates those fragments.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.CoreCourseListFragment;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.CoreCoursePresent;
import com.galnevex.studyplatform.syinterface.ICoreCourseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_core_course)
public class CoreCourseListActivity extends BaseActivity implements ICoreCourseActivity{

    /**
     * Pages 0, 1 and 2 of the pager, in the order initFragementList adds them; onCoreCourseList
     * writes into them for types "0", "1" and "2".
     */
    CoreCourseListFragment fragment1;
    CoreCourseListFragment fragment2;
    CoreCourseListFragment fragment3;

    CoreCoursePresent present;
    /**
     * UI的变量
     */
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.progress)
    private View progressView;


    /**
     * Index of the selected tab and page, kept in 0 to 2; updateTabUI turns it into the request
     * type.
     */
    private int currTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);
        present = new CoreCoursePresent(this,this);
        // Loads the list with an empty type before any tab is selected; onCoreCourseList puts
        // that reply in fragment1.
        present.getCoreCourseList("");
        initUI();
    }

    private void initUI(){
        List<Fragment> list = initFragementList();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        // A limit of 5 is above the three pages, so no page is destroyed off screen and each
        // fragment keeps the list already set on it.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Swipes arrive here; setting currTab first lets updateTabUI show the right
                // indicator and ask for this page's list.
                currTab = i;
                updateTabUI();
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private List<Fragment> initFragementList(){

        fragment1 = new CoreCourseListFragment();
        fragment2 = new CoreCourseListFragment();
        fragment3 = new CoreCourseListFragment();

        //把Fragment添加到List集合里面
        List<Fragment> fragments = new ArrayList<Fragment>();

            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
        return fragments;
    }
    //切换Tab后更新指示器并加载对应的课程列表
    private void updateTabUI(){
        // All three indicators are hidden first so only the one for currTab stays visible; a value
        // outside 0 to 2 leaves none shown.
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);
        switch (currTab){
            case 0:
                indicatorImage1.setVisibility(View.VISIBLE);
                break;
            case 1:
                indicatorImage2.setVisibility(View.VISIBLE);
                break;
            case 2:
                indicatorImage3.setVisibility(View.VISIBLE);
                break;
        }

        // For example currTab 2 sends "2", which onCoreCourseList routes to fragment3; each tab
        // change issues a fresh request.
        present.getCoreCourseList(String.valueOf(currTab));
    }
    @Event(R.id.tab1)
    private void classExam(View view){
        currTab = 0;
        // setCurrentItem fires onPageSelected only when the page changes, which runs updateTabUI
        // as well; the direct call below also covers a tap on the tab already shown.
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void capterExam(View view){
        currTab = 1;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }

    @Event(R.id.tab3)
    private void courseExam(View view){
        currTab = 2;
        viewPager.setCurrentItem(2);
        updateTabUI();
    }




    private void showProgressView(boolean bool){
        if(bool){
            progressView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }else{
            progressView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    ///获取数据回调的接口
    @Override
    public void onCoreCourseList(String flag, List<CoreCourseModel> courseList) {

        // The list goes to the fragment of the tab it was requested for, so a reply that comes
        // back after the user switched tabs still lands in its own tab.
        switch (flag){
            // The empty type from onCreate shares the first tab with "0"; any other type matches
            // no case and its list is dropped.
            case "":
            case "0":
                fragment1.setCourseModelList(courseList);
                break;
            case "1":
                fragment2.setCourseModelList(courseList);
                break;
            case "2":
                fragment3.setCourseModelList(courseList);
                break;
        }
    }


    /**
     * Opens this screen with an explicit intent and no extras, since the lists are loaded through
     * the presenter on creation.
     */
    public static void startActivity(Context context){

        Intent intent = new Intent();
        intent.setClass(context, CoreCourseListActivity.class);
        context.startActivity(intent);
    }
}
