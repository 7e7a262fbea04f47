/*
 * Shows the result of a finished practice or exam. If a record id came in, onCreate asks
 * ExamHistoryPresent for that record; otherwise it asks for the exam's history. For a record just
 * finished it also asks for the score tip. onGetHistory fills the score labels, keeps the question
 * list and the parent map, and builds a grid that colours each question by its state. The grid and
 * the two analysis buttons all open ExamQuestionActivity with that list, and three starters fill
 * the extras for different callers.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.ContactRecordsModel;
import com.galnevex.studyplatform.activity.exam.model.ExamHistoryResultTipModel;
import com.galnevex.studyplatform.activity.exam.model.ScoreBean;
import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.modelx.ExamHistoryModel;
import com.galnevex.studyplatform.present.ExamHistoryPresent;
import com.galnevex.studyplatform.syinterface.IExamHistoryView;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 答题结果：得分、对错题数、用时和答题卡，可查看全部解析或错题解析。
 * With a record id the record itself is loaded (app/exam/test_history), otherwise the exam's history
 * (app/exam/history); a fresh result also asks for the score tip (app/exam/result_tip).
 */
@ContentView(R.layout.activity_exam_history)
public class ExamHistoryActivity extends BaseActivity implements IExamHistoryView {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.examName)
    private TextView examNameText;
    @ViewInject(R.id.score)
    private TextView scoreText;
    @ViewInject(R.id.rightCount)
    private TextView rightCountText;
    @ViewInject(R.id.errorCount)
    private TextView errorCountText;
    @ViewInject(R.id.noneCount)
    private TextView noneCountText;
    @ViewInject(R.id.totalTime)
    private TextView totalTimeText;
    @ViewInject(R.id.tip)
    private TextView tipText;
    @ViewInject(R.id.gridview)
    private GridView gridView;

    /**
     * One presenter serves every request made in onCreate.
     */
    private ExamHistoryPresent present;
    private String packId;
    /**
     * Starts empty, so the analysis buttons see no questions until data arrives.
     */
    private List<ExamQuestion> questions = new ArrayList<>();
    /**
     * Parsed from the result's parent JSON and handed as is to the question screen; it is null
     * when that JSON is empty.
     */
    private Map<String, String> parentMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Intent intent = getIntent();
        packId = intent.getStringExtra("packId");
        String recordId = intent.getStringExtra("recordId");
        titleView.setTitle("答题结果");

        present = new ExamHistoryPresent(this, this);
        showWaitDialog("加载中...");
        // A record id wins over the exam id: with one, only that record is loaded and the exam id
        // is not read here.
        if (!TextUtils.isEmpty(recordId)) {
            present.getTestHistory(recordId);
            // Only a result opened right after submitting, with isFinish true, asks for the score
            // tip.
            if (intent.getBooleanExtra("isFinish", false)) {
                present.getResultTip(recordId);
            }
        } else {
            // Without a record id, the exam id and pack id ask for the exam's history.
            present.getHistory(intent.getStringExtra("examId"), packId, "");
        }
        // A tap opens the full list at the tapped position with mode 0, as 全部解析 does, but not from
        // the start.
        gridView.setOnItemClickListener((parent, view, position, id) ->
                ExamQuestionActivity.startHistory(this, questions, position, 0, parentMap, packId));
    }

    @Override
    public void onGetTestHistory(List<ContactRecordsModel> examHistory) {
    }

    @Override
    public void onGetHistory(ExamHistoryModel examHistory) {
        closeWaitDialog();
        // A null result only closes the wait dialog and leaves the screen empty.
        if (examHistory == null) {
            return;
        }
        examNameText.setText(examHistory.getExamName());
        scoreText.setText(examHistory.getScore());
        rightCountText.setText(examHistory.getRightCount());
        errorCountText.setText(examHistory.getErrorCount());
        noneCountText.setText(examHistory.getNoneCount());
        // An empty total time is skipped; otherwise it is parsed as a long and formatted by
        // CommonTools.
        if (!TextUtils.isEmpty(examHistory.getTotalTime())) {
            totalTimeText.setText(CommonTools.formattedTime(Long.parseLong(examHistory.getTotalTime())));
        }
        parentMap = TextUtils.isEmpty(examHistory.getParent()) ? null : JsonUtil.parseJsonObject(examHistory.getParent());
        // Null data becomes an empty list, so the analysis buttons find nothing.
        questions = examHistory.getData() == null ? new ArrayList<>() : examHistory.getData();
        gridView.setAdapter(new QuickAdapter<ExamQuestion>(this, R.layout.adapter_grid_item_exam_answer_sheet, questions) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamQuestion item) {
                // Numbered from 1 and marked as on the answer sheet.
                helper.setText(R.id.info, String.valueOf(helper.getPosition() + 1));
                helper.setVisible(R.id.mark, item.isFlag());
                // Right, wrong and answered each get their own filled background with white text.
                // Any other state, NONE included, gets the same grey cell and dark text as an
                // unanswered question on the answer sheet.
                switch (item.getState()) {
                    case RIGHT:
                        helper.setBackgroundRes(R.id.info, R.drawable.bg_46bb36_18_shape);
                        helper.setTextColor(R.id.info, 0xffffffff);
                        break;
                    case WRONG:
                        helper.setBackgroundRes(R.id.info, R.drawable.bg_f64943_18_shape);
                        helper.setTextColor(R.id.info, 0xffffffff);
                        break;
                    case ANSWERED:
                        helper.setBackgroundRes(R.id.info, R.drawable.bg_3485ff_18_shape);
                        helper.setTextColor(R.id.info, 0xffffffff);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.info, R.drawable.bg_ededed_18_shape);
                        helper.setTextColor(R.id.info, 0xff333333);
                        break;
                }
            }
        });
    }

    @Override
    public void onGetResultTip(ExamHistoryResultTipModel examHistoryResultTipModel, ScoreBean scoreBean) {
        // The tip appears only when the model and its credit score are present; otherwise the tip
        // view stays as laid out.
        if (examHistoryResultTipModel == null || TextUtils.isEmpty(examHistoryResultTipModel.getScoreXf())) {
            return;
        }
        tipText.setVisibility(View.VISIBLE);
        // Shows the score and the credits earned, for example 本次得分90，获得学分2.
        tipText.setText("本次得分" + examHistoryResultTipModel.getScore() + "，获得学分" + examHistoryResultTipModel.getScoreXf());
    }

    /** 全部解析 */
    @Event(R.id.allAnalysis)
    private void allAnalysis(View view) {
        // Nothing to show without questions.
        if (questions.isEmpty()) {
            return;
        }
        ExamQuestionActivity.startHistory(this, questions, 0, 0, parentMap, packId);
    }

    /** 错题解析: the questions answered wrong, or not answered. */
    @Event(R.id.errorAnalysis)
    private void errorAnalysis(View view) {
        // Collects wrong and unanswered questions in sheet order. For states RIGHT, WRONG, NONE,
        // ANSWERED it keeps the second and third, which the question screen then shows as its
        // first and second.
        List<ExamQuestion> errors = new ArrayList<>();
        for (ExamQuestion question : questions) {
            if (question.getState() == EnumEQState.WRONG || question.getState() == EnumEQState.NONE) {
                errors.add(question);
            }
        }
        if (errors.isEmpty()) {
            ToastUtils.setToast("没有错题");
            return;
        }
        // Opened at the first error with mode 1, where 全部解析 uses 0.
        ExamQuestionActivity.startHistory(this, errors, 0, 1, parentMap, packId);
    }

    /** The history of an exam (its latest record). */
    public static void start(Context context, String examId, String examTypeId, String packId, boolean isFinish) {
        Intent intent = new Intent(context, ExamHistoryActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("packId", packId);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }

    /** The result of one record. */
    public static void startTest(Context context, String examId, String kaoShiType, String packId, String recordId, boolean isFinish) {
        Intent intent = new Intent(context, ExamHistoryActivity.class);
        intent.putExtra("examId", examId);
        intent.putExtra("packId", packId);
        intent.putExtra("recordId", recordId);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }

    /** The result of a practice or exam just submitted. */
    public static void starts(Context context, String courseId, String examId, String kaoShiType, String packId,
                              String cacheExamId, String collect, String dateState, boolean isFinish,
                              String questionTypesId, String recordId, String errorCount) {
        Intent intent = new Intent(context, ExamHistoryActivity.class);
        // An empty exam id falls back to cacheExamId.
        intent.putExtra("examId", TextUtils.isEmpty(examId) ? cacheExamId : examId);
        intent.putExtra("packId", packId);
        intent.putExtra("recordId", recordId);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }
}
