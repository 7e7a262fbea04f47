/*
 * Hosts InteractFragment in the framelayout container, creating a fresh instance in each onCreate.
 * Its saved-state bundle is cleared, so nothing the framework saved is restored when the activity
 * is recreated.
 */
package com.galnevex.studyplatform.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.fragment.InteractFragment;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_interact)
public class MsgInteractActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    private InteractFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        fragment = new InteractFragment();
        replaceFragment(R.id.framelayout, fragment);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgInteractActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the existing instance instead of stacking a second one
        // when this screen is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
