/*
 * Shows a QTagListFragment for one tag. The tag passed through start is read in onCreate, its id
 * is given to the fragment before it is attached, and its name becomes the title.
 */
package com.galnevex.studyplatform.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.fragment.QTagListFragment;
import com.galnevex.studyplatform.modelx.TagShowModel;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_query_list)
public class QTagListActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    private QTagListFragment fragment;

    private TagShowModel tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // The tag extra is used without a null check, so start must always be called with a tag.
        tag = (TagShowModel) getIntent().getSerializableExtra("tag");
        fragment = new QTagListFragment();
        fragment.query(tag.getTagId());
        replaceFragment(R.id.framelayout, fragment);
        titleView.setTitle(tag.getTagName());
    }

    public static void start(Context context, TagShowModel tag) {
        Intent intent = new Intent(context, QTagListActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Because the bundle is cleared, recreation rebuilds the fragment from the intent instead
        // of restoring it.
        outState.clear();
    }
}
