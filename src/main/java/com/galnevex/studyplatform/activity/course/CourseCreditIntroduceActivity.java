/*
 * Shows the credit introduction; its content comes from the layout, and only the back button is
 * handled.
 */
package com.galnevex.studyplatform.activity.course;

import android.os.Bundle;
import android.view.View;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * desc   : 学分介绍
 */
@ContentView(R.layout.activity_coursecreditintroduce)
public class CourseCreditIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Event handler below; without it the back button does nothing.
        x.view().inject(this);

    }

    //返回
    @Event(R.id.header_left_button)
    public void header_left_button(View view) {
        finish();
    }
}
