/*
 * Hosts a courseware list fragment for one course and forwards the typed search text to it. The
 * course id arrives as a string. It is parsed to an int and given to the fragment as its packId
 * argument before the fragment is placed in the container.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.fragment.TabCourseWareAllListFragment;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索课程的课件：按资料名称查课程（packId）的全部课件
 */
@ContentView(R.layout.activity_course_search_ware_list)
public class CourseSearchWareListActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.search_edit)
    private EditText searchEdit;

    private TabCourseWareAllListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleView.setTitle("搜索课件");
        listFragment = new TabCourseWareAllListFragment();
        Bundle args = new Bundle();
        // packId must be a decimal integer; Integer.parseInt throws on null or any other text.
        args.putInt("packId", Integer.parseInt(getIntent().getStringExtra("packId")));
        listFragment.setArguments(args);
        replaceFragment(R.id.container, listFragment);
    }

    @Event(R.id.search_btn)
    private void search(View v) {
        // Surrounding spaces are trimmed, and an empty query is passed on as is.
        listFragment.query(searchEdit.getText().toString().trim());
    }

    /** The search is within the course (packId); parentId, its system course, is not needed here. */
    public static void startActivity(Context context, String parentId, String packId) {
        Intent intent = new Intent(context, CourseSearchWareListActivity.class);
        // parentId is not put in the intent.
        intent.putExtra("packId", packId);
        context.startActivity(intent);
    }
}
