/*
 * Shows a follow list whose direction depends on the boolean "isFans" extra. onCreate sets the
 * title from that flag and passes the same flag to a FollowFragment, which it places in the frame
 * layout.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.fragment.FollowFragment;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_follow)
public class FollowActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    private FollowFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // Defaults to false, so a missing extra shows the "我关注的" list.
        boolean isFans = getIntent().getBooleanExtra("isFans", false);
        if (isFans){
            titleView.setTitle("关注我的");
        } else {
            titleView.setTitle("我关注的");
        }

        fragment = new FollowFragment();
        fragment.setType(isFans);
        replaceFragment(R.id.framelayout, fragment);
    }

    /**
     * Preferred way to open this screen, because it sets the extra that onCreate reads.
     */
    public static void start(Context context, boolean isFans) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("isFans", isFans);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the saved state means a recreated screen starts a fresh fragment from the
        // intent extra.
        outState.clear();
    }
}
