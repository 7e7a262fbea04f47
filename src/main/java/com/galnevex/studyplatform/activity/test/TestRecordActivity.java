/*
 * Shows the test record list by placing a TestRecordListFragment in the shared fragment layout
 * under the title "测试记录".
 */
package com.galnevex.studyplatform.activity.test;

import android.os.Bundle;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.fragment.TestRecordListFragment;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 测试Activity
 */
@ContentView(R.layout.activity_common_fragment)
public class TestRecordActivity extends BaseActivity{

    private TestRecordListFragment fragment;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills titleView, so it must come before setTitle.
        x.view().inject(this);

        titleView.setTitle("测试记录");
        fragment = new TestRecordListFragment();
        replaceFragment(R.id.framelayout, fragment);
    }


    /**
     * fragment 托管
     * 不需要再保存fragment
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With the bundle cleared, recreation does not restore the old fragment, and onCreate
        // always adds a new one.
        outState.clear();
    }
}
