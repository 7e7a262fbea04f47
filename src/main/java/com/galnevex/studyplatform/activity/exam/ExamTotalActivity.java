/*
 * Shows a package's exam overview: its total question count, accuracy rate and entry points for up
 * to four exam types. onCreate asks the presenter for the info behind a wait dialog, and onResume
 * asks again whenever the user is logged in, so the numbers refresh on return from an exam.
 * onGetExamInfo hides all four entries and then shows only the types the info lists, and each
 * entry opens the exam list with the same type code.
 */
package com.galnevex.studyplatform.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.User;
import com.galnevex.studyplatform.modelx.ExamInfo;
import com.galnevex.studyplatform.present.ExamActivityPresent;
import com.galnevex.studyplatform.syinterface.IExamActivityView;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_exam)
public class ExamTotalActivity extends BaseActivity implements IExamActivityView {

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.item_count)
    private TextView itemCountText;
    @ViewInject(R.id.right_count)
    private TextView rightCountText;
    @ViewInject(R.id.course_exam)
    private ViewGroup courseView;
    @ViewInject(R.id.chapter_exam)
    private ViewGroup chapterView;
    @ViewInject(R.id.simulate_exam)
    private ViewGroup simulateView;
    @ViewInject(R.id.final_exam)
    private ViewGroup finalView;

    private String packageId;
    private String packageName;
    private ExamActivityPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Both extras come from start; a missing packId reaches the presenter as null.
        packageId = getIntent().getStringExtra("packId");
        packageName = getIntent().getStringExtra("packageName");
        titleView.setTitle(packageName);
        present = new ExamActivityPresent(this, this);
        showWaitDialog("加载中...");
        present.getExamInfo(packageId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs straight after onCreate, so a logged-in user's first visit requests the info
        // twice.
        if(User.isLogin(this)){
            present.getExamInfo(packageId);
        }
    }

    @Override
    public void onGetExamInfo(ExamInfo examInfo) {
        itemCountText.setText(examInfo.getTotalCount());
        rightCountText.setText(examInfo.getAccuracyRate());
        // All entries are hidden first, so a type dropped from a later response disappears too.
        courseView.setVisibility(View.GONE);
        chapterView.setVisibility(View.GONE);
        simulateView.setVisibility(View.GONE);
        finalView.setVisibility(View.GONE);
        // Codes "1" to "4" map to the course, chapter, simulated and final entries, matching the
        // numbers passed to ExamListActivity below; other codes are ignored and repeats do nothing
        // more.
        for(String examType : examInfo.getExamTypes()){
            switch (examType){
                case "1":
                    courseView.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    chapterView.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    simulateView.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    finalView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Event(R.id.wrongview)
    private void gotoExamErro(View view){
        // Opens the wrong-answer list for the same package, which can lead into the ERROR_COL
        // review.
        ExamErrorActivity.startActivity(this, packageId);
    }

    @Event(R.id.course_exam)
    private void gotoCourseExam(View view){
        ExamListActivity.start(this, packageId, 1);
    }

    @Event(R.id.chapter_exam)
    private void gotoChapterExam(View view){
        ExamListActivity.start(this, packageId, 2);
    }

    @Event(R.id.simulate_exam)
    private void gotoSimulateExam(View view){
        ExamListActivity.start(this, packageId, 3);
    }

    @Event(R.id.final_exam)
    private void gotoFinalExam(View view){
        ExamListActivity.start(this, packageId, 4);
    }

    public static void start(Context context, String packId, String packageName){
        Intent intent = new Intent(context, ExamTotalActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("packageName", packageName);

        context.startActivity(intent);
    }
}
