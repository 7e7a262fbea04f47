/*
 * Shows the answer sheet for an exam in progress and can hand the paper in. The question list
 * arrives as a serialized extra and drives a grid adapter, which numbers each cell and colours it
 * by whether an answer is present. A tap reports the position back to the caller. Submitting goes
 * through ExamQuestionPresent, whose onFinishExam callback opens the result for the same record
 * and closes this screen.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.enums.EnumEQReviewMode;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.present.ExamQuestionPresent;
import com.galnevex.studyplatform.syinterface.IExamQuestionView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 答题卡: every question of the paper, answered ones highlighted. A tap returns its position
 * (RESULT_OK, "position"); 交卷 submits the paper, opens the result and returns result code 11, which
 * closes the question screen.
 */
@ContentView(R.layout.activity_exam_answer_sheet)
public class ExamAnswerSheetActivity extends BaseActivity implements IExamQuestionView {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.gridview)
    private GridView gridView;
    @ViewInject(R.id.submit)
    private View submitView;

    private String packId;
    private String examId;
    private String recordId;
    /**
     * A copy made by start, so changes here do not reach the caller's list.
     */
    private List<ExamQuestion> questions;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        titleView.setTitle("答题卡");
        packId = getIntent().getStringExtra("packId");
        examId = getIntent().getStringExtra("examId");
        recordId = getIntent().getStringExtra("recordId");
        questions = (List<ExamQuestion>) getIntent().getSerializableExtra("questions");
        // A missing extra becomes an empty list, so the adapter and finishExam never get null.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        // A history review has nothing to hand in.
        if (getIntent().getSerializableExtra("reviewMode") == EnumEQReviewMode.HISTORY) {
            // The == test holds because an enum constant keeps its identity through serialization.
            submitView.setVisibility(View.GONE);
        }
        gridView.setAdapter(new QuickAdapter<ExamQuestion>(this, R.layout.adapter_grid_item_exam_answer_sheet, questions) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamQuestion item) {
                // Cells are numbered from 1: position 0 shows "1".
                helper.setText(R.id.info, String.valueOf(helper.getPosition() + 1));
                helper.setVisible(R.id.mark, item.isFlag());
                // An empty or null answer keeps the grey cell with dark text; any answer turns the
                // cell to the filled style with white text.
                if (TextUtils.isEmpty(item.getAnswer())) {
                    helper.setBackgroundRes(R.id.info, R.drawable.bg_ededed_18_shape);
                    helper.setTextColor(R.id.info, 0xff333333);
                } else {
                    helper.setBackgroundRes(R.id.info, R.drawable.bg_3485ff_18_shape);
                    helper.setTextColor(R.id.info, 0xffffffff);
                }
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // RESULT_OK with the tapped index lets the question screen jump to that question; the
            // request code from start is 0.
            setResult(RESULT_OK, new Intent().putExtra("position", position));
            finish();
        });
    }

    /** 交卷 */
    @Event(R.id.submit)
    private void submit(View view) {
        showWaitDialog("提交中...");
        // A new presenter is made for each submit; the wait dialog stays up until onFinishExam
        // closes it.
        new ExamQuestionPresent(this, this).finishExam(examId, packId, recordId, questions, 0);
    }

    @Override
    public void onFinishExam(List<ExamQuestion> questionList) {
        closeWaitDialog();
        // Passing the record id and isFinish true makes the result screen load this record and ask
        // for its score tip.
        ExamHistoryActivity.startTest(this, examId, "", packId, recordId, true);
        // Set before finish so the caller receives 11 rather than a cancel.
        setResult(11);
        finish();
    }

    /**
     * Only finishExam is requested here, so the remaining view callbacks have nothing to do.
     */
    @Override
    public void onStartExam(String examName, List<ExamQuestion> questionList, String examTime, Map<String, String> answer) {
    }

    @Override
    public void onMarkQuestion(String questionId, int collect) {
    }

    @Override
    public void onGetTotalTime(String timeStr) {
    }

    @Override
    public void onSubmitSelfScoreSuccess() {
    }

    @Override
    public void onSubmitSelfScoreFail() {
    }

    @Override
    public void onRemoveErrorQuestion() {
    }

    @Override
    public void onCache() {
    }

    public static void start(Activity activity, String packId, String examId, String recordId,
                             List<ExamQuestion> questions, EnumEQReviewMode reviewMode) {
        Intent intent = new Intent(activity, ExamAnswerSheetActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("examId", examId);
        intent.putExtra("recordId", recordId);
        // List is not Serializable itself, so the questions are copied into an ArrayList before
        // going into the intent.
        intent.putExtra("questions", (Serializable) new ArrayList<>(questions));
        intent.putExtra("reviewMode", reviewMode);
        activity.startActivityForResult(intent, 0);
    }
}
