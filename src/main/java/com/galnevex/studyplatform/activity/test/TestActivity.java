/*
 * Hosts a TestFragment in the shared fragment layout and turns the title bar's right button into a
 * question-search entry that logs where the search came from before opening the search screen.
 */
package com.galnevex.studyplatform.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.fragment.TestFragment;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 测试Activity
 */
@ContentView(R.layout.activity_common_fragment)
public class TestActivity extends BaseActivity{

    private TestFragment fragment;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills titleView, so it has to run before the title button is read below.
        x.view().inject(this);

        fragment = new TestFragment();
        replaceFragment(R.id.framelayout, fragment);
        ImageView search = titleView.getRightTopBtn();
        search.setImageResource(R.mipmap.ic_question_search_left);
        search.setOnClickListener((View view) -> {
            // Tags the analytics event with this page as the source, then starts the search with
            // the code 3 as given.
            UmengUtil.eventObjectSearchFrom(TestActivity.this, "from","测试页");
            QuestionSearchActivity.start(TestActivity.this, 3);
        });
    }

    /**
     * fragment 托管
     * 不需要再保存fragment
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With the bundle cleared, a recreated activity does not restore the old fragment and
        // onCreate adds a fresh one instead.
        outState.clear();
    }
}
