/*
 * Hosts the exam screen: a ViewPager with four child pages, a tab label and an indicator image for
 * each page, and a course list that the activity offers as a right-hand menu. When the activity is
 * created it asks ExamFragmentPresent for courses. onFetchExamCourse picks the current course and
 * asks for its exams. onFetchExam then broadcasts the course id through an EXAM_REFRESH event,
 * which child pages such as ExamFinishFragment listen for. Choosing a course in the menu, or
 * pulling down in a child page, enters this chain again. gotoExamHtml is the shared entry point
 * that opens an exam as a web page.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.MainTableActivity;
import com.galnevex.studyplatform.activity.WebViewActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.model.CoachCourse;
import com.galnevex.studyplatform.present.ExamFragmentPresent;
import com.galnevex.studyplatform.syinterface.IExamFragment;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 考试
 */
@ContentView(R.layout.fragment_exam)
public class ExamFragment extends BaseFragment implements IMenuStatusListener,IExamFragment{

    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;
    @ViewInject(R.id.indicator4)
    private ImageView indicatorImage4;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.tab4)
    private TextView tabBtn4;

    /**
     * Index of the selected page, 0 to 3, kept in step with the pager by both tab clicks and
     * swipes.
     */
    private int currTab;

    @ViewInject(R.id.progress)
    private View progressView;

    /**
     * Set in onActivityCreated by a cast that fails if the host is not a MainTableActivity; the
     * presenter callbacks post their work through it.
     */
    private MainTableActivity activity;

    /**
     * Created once per ExamFragment and reused by the pager adapter. Their order in
     * initFragementList must match tab1 to tab4 and indicator1 to indicator4.
     */
    private final ExamClassFragment classFragment = new ExamClassFragment();
    private final ExamClassFragment capterFragment = new ExamClassFragment();
    private final ExamFinishFragment finishFragment = new ExamFinishFragment();
    private final ExamClassFragment analogFragment = new ExamClassFragment();

    /**
     * Last course list from the presenter, also handed to the menu by getMenuDataList; it is null
     * before the first answer.
     */
    private List<CoachCourse> examCourseList;

    /**
     * Pack id of the selected course. It is kept across reloads, so a refresh stays on the same
     * course while that course is still listed.
     */
    private String currCourseId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be injected before initUI runs, because initUI uses viewPager.
        View view = x.view().inject(this, inflater, container);
        initUI();
        tabIndicator = getResources().getDrawable(R.mipmap.ic_exam_table_indicator);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainTableActivity) getActivity();
        present = new ExamFragmentPresent(activity, this);
        present.fetchExamCourse(true);
    }

    private Drawable tabIndicator;

    private void initUI() {
        List<Fragment> list = initFragementList();
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currTab in step when the user swipes instead of tapping a tab.
                currTab = position;
                updateTabUI();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateTabUI() {
        // Hides all four indicators, then shows the one for currTab; a value outside 0 to 3 leaves
        // them all hidden.
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);
        indicatorImage4.setVisibility(View.INVISIBLE);
        switch (currTab) {
            case 0:
                indicatorImage1.setVisibility(View.VISIBLE);
                break;
            case 1:
                indicatorImage2.setVisibility(View.VISIBLE);
                break;
            case 2:
                indicatorImage3.setVisibility(View.VISIBLE);
                break;
            case 3:
                indicatorImage4.setVisibility(View.VISIBLE);
                break;
        }
    }

    private List<Fragment> initFragementList() {
        ArrayList<Fragment> list = new ArrayList<>();
        // The three class pages differ only by their type code; the finish page has no type and
        // loads final exams by course id.
        classFragment.setType("6");
        capterFragment.setType("2");
        analogFragment.setType("3");
        classFragment.setParentFragment(this);
        capterFragment.setParentFragment(this);
        analogFragment.setParentFragment(this);
        finishFragment.setParentFragment(this);
        list.add(classFragment);
        list.add(capterFragment);
        // The finish page sits at index 2, the page that tab3 selects.
        list.add(finishFragment);
        list.add(analogFragment);
        return list;
    }

    @Event(R.id.tab1)
    private void classExam(View v) {
        currTab = 0;
        viewPager.setCurrentItem(currTab);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void capterExam(View v) {
        currTab = 1;
        viewPager.setCurrentItem(currTab);
        updateTabUI();
    }

    @Event(R.id.tab3)
    private void courseExam(View v) {
        currTab = 2;
        viewPager.setCurrentItem(currTab);
        updateTabUI();
    }

    @Event(R.id.tab4)
    private void analogExam(View v) {
        currTab = 3;
        viewPager.setCurrentItem(currTab);
        updateTabUI();
    }

    @Override
    public void onMenuClick(View view, Object object) {
        // The menu passes a CoachCourse; any other object fails the cast.
        CoachCourse course = (CoachCourse) object;
        // The pager stays hidden behind the progress view until onFetchExam swaps the two back.
        showProgressView(true);
        currCourseId = course.getPackId();
        present.fetchExam(currCourseId);
    }

    public void refreshExam(){
        // Reloads the whole course list rather than only the exams, passing false where the first
        // load in onActivityCreated passes true; the chain ends in a new EXAM_REFRESH event.
        present.fetchExamCourse(false);
    }

    private void showProgressView(boolean visible) {
        if (visible) {
            progressView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The course menu is always offered on this screen.
     */
    @Override
    public boolean isRightMenuVisible() {
        return true;
    }

    @Override
    public List<CoachCourse> getMenuDataList() {
        return examCourseList;
    }

    private ExamFragmentPresent present;

    @Override
    public void onFetchExamCourse(final List<CoachCourse> courseList) {
        Debug.d(TAG, "onFetchExamCourse");
        // Stored before the empty check, so the menu also sees a null or empty list.
        this.examCourseList = courseList;
        // With no courses, selection is skipped and onFetchExam(null) hides the progress view and
        // tells the pages to show their empty state.
        if (courseList == null || courseList.isEmpty())
            onFetchExam(null);
        else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (courseList.size() > 0) {
                        CoachCourse curr = null;
                        if (currCourseId == null)
                            curr = courseList.get(0);
                        else {
                            // Keeps the previous course if its pack id is still in the list. The
                            // loop does not stop at a match, so with duplicate ids the last one
                            // wins. Example: current "B" with [A, B, C] stays on B; with [A, C] it
                            // falls back to A. Each pack id must be non-null for the equals call.
                            boolean find = false;
                            for (CoachCourse coachCourse : courseList) {
                                if (coachCourse.getPackId().equals(currCourseId)) {
                                    curr = coachCourse;
                                    find = true;
                                }
                            }
                            if (!find)
                                curr = courseList.get(0);
                        }
                        currCourseId = curr.getPackId();
                        // Marks the chosen course as checked for the menu and shows its name as
                        // the activity title before asking for its exams.
                        curr.setChecked(true);
                        if (activity != null) {
                            activity.setTitle(curr.getPackName());
                        }
                        present.fetchExam(currCourseId);
                    }
                }
            });
        }
    }

    public String getCurrCourseId() {
        return currCourseId;
    }

    @Override
    public void onFetchExam(final String courseId) {
        Debug.d(TAG, "onFetchExam");
        // Runs on the UI thread because it changes view visibility; the course id is null when no
        // course exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressView(false);
                showExamDetail(courseId);
            }
        });
    }

    /**
     * Event type shared with the child pages; the event value is the course id.
     */
    public static final String EXAM_REFRESH = "type_refresh_exam";

    private void showExamDetail(String courseId) {
        Debug.d(TAG, "showExamDetail start");
        EventBusUtil.post(new NotificationEvent(EXAM_REFRESH, courseId));
    }

    public static void gotoExamHtml(Context context, String courseId,String examType, String examId, String examName) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Login token from the default shared preferences, or an empty string when none is stored,
        // sent as the studentId query value.
        String studentid = preferences.getString(Constant.SP_LOGIN_TOKEN, "");
        // examType is joined directly onto the exam path segment. Example: type "Final", exam id
        // 42 and course id 7 give a path ending in examFinal/42, with query
        // studentId=<token>&examId=42&packId=7.
        String url = "https://lms.example/app/exam" + examType + "/" + examId + "?studentId=" + studentid + "&examId=" + examId+"&packId="+courseId;

        // The page title comes from examName. The Param travels under the "extra_param" key, the
        // same key that onStartExam in ExamFinishFragment uses.
        WebViewActivity.Param param = new WebViewActivity.Param(url);
        param.setTitle(examName);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

}
