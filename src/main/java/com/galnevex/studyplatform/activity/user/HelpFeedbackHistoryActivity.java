/*
 * Shows the user's past feedback by hosting HelpFeedbackHistoryFragment under a fixed title.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.galnevex.studyplatform.fragment.HelpFeedbackHistoryFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的反馈记录
 */
@ContentView(R.layout.activity_help_feedback_history)
public class HelpFeedbackHistoryActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call fills titleView, so it must run before setTitle.
        x.view().inject(this);
        titleView.setTitle("反馈记录");
        // The fragment goes into the layout's container view.
        replaceFragment(R.id.container, new HelpFeedbackHistoryFragment());
    }
}
