/*
 * A two-page guide screen: the first tap on the OK button swaps the background to the second guide
 * image, and the second tap closes the screen. Callers open it with start(), which uses
 * startActivityForResult. finish() is called without setResult, so the caller receives
 * RESULT_CANCELED.
 */
package com.galnevex.studyplatform.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_live_guide)
public class LiveGuideActivity extends BaseActivity {

    @ViewInject(R.id.bg_layout)
    private View bgLayout;
    /**
     * 0 while the first image shows; becomes 1 after the first tap.
     */
    private int page = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LiveGuideActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Event(R.id.ok_button)
    private void ok(View view) {
        if (page == 0) {
            bgLayout.setBackgroundResource(R.mipmap.bg_live_guide_2);
            page++;
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops everything the superclass saved, so a recreated instance restores no view state.
        outState.clear();
    }
}
