/*
 * Hosts the user's course list: initUI sets the title, wires the top-right button to open question
 * search, and places a CourseListFragment of type 0 into the frame layout. A button in the layout
 * opens the core course list, and each return to the screen dismisses the certification dialog
 * while the application flag is set.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.CourseTestListActivity;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.fragment.CourseListFragment;
import com.galnevex.studyplatform.syinterface.IMyCourseEmpty;
import com.galnevex.studyplatform.util.DialogUtils;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_my_course)
public class MyCourseActivity extends BaseActivity implements IMyCourseEmpty {

    @ViewInject(R.id.title)
    CommonTitleView titleView;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_my_course);
        x.view().inject(this);
        initUI();
    }

    private void initUI() {
        titleView.setTitle("我的课程");
        ImageView btnRight = titleView.getRightTopBtn();
        btnRight.setImageResource(R.mipmap.ic_question_search_left);
        // Logs an analytics event naming this screen as the search source before opening the
        // search page with argument 0.
        btnRight.setOnClickListener(v -> {
            UmengUtil.eventObjectSearchFrom(MyCourseActivity.this, "from", "我的课程页面");
            QuestionSearchActivity.start(MyCourseActivity.this, 0);
        });
        CourseListFragment fragment = new CourseListFragment();
        fragment.setType(0);
        fragment.setParent(this, null);
        replaceFragment(R.id.framelayout, fragment);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCourseActivity.class);
        context.startActivity(intent);
    }

    @Event(R.id.btn_get_course)
    private void gotoCourse(View view) {
        CourseTestListActivity.startCoreCourseListActivity(this);
    }

    /**
     * Left empty, so audio mini view refresh requests have no effect on this screen.
     */
    @Override
    public void refreshAudioMiniView(boolean action) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved view and fragment state, so a recreated screen
        // builds a fresh fragment in initUI.
        outState.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every return from a stopped state; the dialog is dismissed only while
        // StudyApplication.isAgreen is true.
        if (StudyApplication.isAgreen) {
            DialogUtils.disCertificationDialog();
        }
    }
}
