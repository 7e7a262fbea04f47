/*
 * Shows a list of exam records. It reads the record type to pick the title, then puts an
 * ExamRecordsFragment in the content area, with this screen's extras as the fragment's arguments.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.fragment.ExamRecordsFragment;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 练习记录 (检测记录 for record type 12): hosts ExamRecordsFragment for a pack, optionally narrowed to
 * one exam or one parent paper.
 */
@ContentView(R.layout.activity_contact_records)
public class ContactRecordsActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // A missing extra gives -1, which falls to the 练习记录 title.
        int recordType = getIntent().getIntExtra("recordType", -1);
        titleView.setTitle(recordType == 12 ? "检测记录" : "练习记录");
        // This runs only on first creation; after recreation the fragment manager brings back the
        // fragment already added.
        if (savedInstanceState == null) {
            ExamRecordsFragment fragment = new ExamRecordsFragment();
            // Hands over packId, recordType, examId and parentId exactly as startActivity put
            // them.
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(R.id.content, fragment);
        }
    }

    /**
     * examId and parentId may be null; they are stored as given.
     */
    public static void startActivity(Context context, String packId, int recordType, String examId, String parentId) {
        Intent intent = new Intent(context, ContactRecordsActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("recordType", recordType);
        intent.putExtra("examId", examId);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }
}
