/*
 * Runs one answering session over a list of questions, with one ExamQuestionFragment per question
 * paged in a ViewPager. The Param stored under "extra_param" selects a review mode. onCreate
 * issues a different ExamQuestionPresent request for each mode, and results come back through the
 * IExamQuestionView callbacks, chiefly onStartExam. onStartExam rebuilds the pages, picks the
 * start page and starts either a countdown or a count-up clock. The click handlers, the page
 * listener and the finishing flow share the fields questions, topicId and subjectList, plus the
 * global StudyApplication.patternNum: the answerBtn handler sets it to 0 and locks swiping, the
 * reciteQuestionsBtn handler sets it to 1 and unlocks swiping. The finishing paths end in
 * clearAndFinish and usually then open ExamHistoryActivity.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.enums.EnumEQReviewMode;
import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.fragment.ExamQuestionFragment;
import com.galnevex.studyplatform.model.EnumQuestionType;
import com.galnevex.studyplatform.model.ExamDetail;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.modelx.TestStartRequestParm;
import com.galnevex.studyplatform.present.ExamQuestionPresent;
import com.galnevex.studyplatform.syinterface.IExamQuestionView;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.SlideViewPager;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 考试 练习 答卷页
 */
@ContentView(R.layout.activity_exam_question)
public class ExamQuestionActivity extends BaseActivity implements IExamQuestionView {

    /**
     * Launch options read from the intent in onCreate. Several handlers later change examId,
     * position and reviewMode in place, so this object also holds live session state.
     */
    private Param param;

    /**
     * Holds one ExamQuestionFragment per entry of questions, in the same order.
     * onRemoveErrorQuestion removes from both lists at the same index to keep them aligned.
     */
    private ArrayList<Fragment> fragmentList;

    /**
     * Requested visibility of the answer-sheet grid. Every caller sets it first and then calls
     * isShowDatikaDialog, which reads it.
     */
    private boolean isShowDatatiLayout = false; // 是否显示答题列表
    /**
     * Performs every request of the session. It is built in onCreate before the mode switch that
     * uses it.
     */
    private ExamQuestionPresent present;

    /**
     * Countdown used when param.time is a non-zero number of minutes. initTimer cancels and
     * replaces it, and stopTimers cancels it on exit.
     */
    private CountDownTimer time;

    @ViewInject(R.id.viewpager)
    private SlideViewPager viewPager;

    @ViewInject(R.id.gridview)
    private GridView gridview;

    @ViewInject(R.id.time)
    private TextView timeText;

    @ViewInject(R.id.closeDatika)
    private TextView closeDatika;

    @ViewInject(R.id.submitTopic)
    private TextView submitTopic;

    @ViewInject(R.id.collection_q)
    private TextView collection_q;

    @ViewInject(R.id.answerSheet_q)
    private TextView answerSheet_q;

    /**
     * Overlay that holds the answer-sheet grid. Tapping its background closes it through the
     * datikaLayout handler.
     */
    @ViewInject(R.id.datikaLayout)
    private RelativeLayout datikaLayout;

    @ViewInject(R.id.topicAnalysis)
    private TextView topicAnalysis;

    @ViewInject(R.id.submit)
    private TextView submitText;

    @ViewInject(R.id.record)
    private ImageView recordText;

    @ViewInject(R.id.answerBtn)
    private TextView answerBtn;// 答题按钮

    @ViewInject(R.id.reciteQuestionsBtn)
    private TextView reciteQuestionsBtn;// 背题按钮
    @ViewInject(R.id.removeWrongQuestion)
    private TextView removeWrongQuestion;

    @ViewInject(R.id.answerBtnLine)
    private TextView answerBtnLine;// 答题按钮
    @ViewInject(R.id.reciteQuestionsBtnLine)
    private TextView reciteQuestionsBtnLine;// 背题按钮
    /**
     * Starts as param.recordId and is overwritten by whatever onStartExam receives, which is null
     * in HISTORY mode because onCreate passes null there.
     */
    private String recordId = "";
    /**
     * The list handed to onStartExam, stored as given. The favourite toggle, submit marking and
     * error-question removal all change this same list in place.
     */
    private List<ExamQuestion> questions;
    /**
     * Index of the page the button handlers treat as current. onPageSelected, selectQuestion and
     * the default branch of onStartExam update it, and the button handlers check it against the
     * list bounds before use.
     */
    private int topicId = 0;
    private ArrayList<String> anliList = new ArrayList<String>();
    /**
     * Receives the examId from onStartExam in NORMAL, ERROR_COL, COLLECTION and mixed-type CACHE,
     * where param.examId is left as launched. It is then passed on to ExamHistoryActivity.
     */
    String cacheExamId = "";
    /**
     * Parent case id of the question chosen for removal, recorded before the request is sent.
     * onRemoveErrorQuestion drops only the current page when it is 0, otherwise every page of that
     * case.
     */
    int removeParentCaseStudyId = 0;
    /**
     * Scroll-state latch for the last-page action. A drag (state 1) clears it; settling (state 2)
     * or idle (state 0) sets it. The action therefore runs only when a drag goes straight to idle
     * with no settling phase, as when the user pulls past the last page.
     */
    boolean isScrolled = false;
    /**
     * Elapsed seconds. onGetTotalTime sets it from the server, the countdown subtracts it from its
     * length, and the count-up clock adds one per displayed second.
     */
    public int totalTime = 0;
    /**
     * Subjective questions collected by onStartExam for self-scoring, each carrying its pager
     * index through setPosition. findNextTrueValuePosition walks this list.
     */
    private ArrayList<ExamQuestion> subjectList = new ArrayList<ExamQuestion>();
    QuickAdapter<ExamQuestion> examQuestionAdapter;
    /**
     * Created once and kept. The null checks in initTimer stop repeated onStartExam calls from
     * starting a second count-up clock.
     */
    Timer timer;
    /**
     * Fragment of the visible page. onPageSelected switches it, and the mode buttons restyle it.
     */
    ExamQuestionFragment fragment;

    /**
     * Soft-keyboard visibility as reported by KeyBoardUtil through the listener set in
     * initKeyboardListener.
     */
    private boolean isShow;
    /**
     * Filled only when the launching intent carries the extra. It is read only in the ERROR_COL
     * branch of onCreate.
     */
    private TestStartRequestParm testStartRequestParm;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Performs the view injection for @ContentView, the @ViewInject fields and the @Event
        // handlers. Any code that touches a view must run after this call.
        x.view().inject(this);
        // A Param under this key is required. Each start factory below puts one there before
        // starting the activity.
        param = (Param) getIntent().getSerializableExtra("extra_param");
        // Modes other than NORMAL always begin in answer mode. NORMAL keeps whatever value the
        // static field holds from an earlier session.
        if (param.reviewMode != EnumEQReviewMode.NORMAL) {
            StudyApplication.patternNum = 0;
        }
        // Among the factories here, only the TestStartRequestParm overload of startErrorCol adds
        // this extra. A failed read is swallowed and leaves the field null.
        try {
            testStartRequestParm = (TestStartRequestParm) getIntent().getSerializableExtra("TestStartRequestParm");
        } catch (Exception e) {
        }

        recordId = param.recordId;
        present = new ExamQuestionPresent(this, this);
        Log.i("lrf", "onCreate param.examId  " + param.examId + " recordId " + param.recordId);
        // The wait dialog is closed when onStartExam or onFinishExam runs.
        showWaitDialog("加载中...");
        // HISTORY already holds its questions and calls onStartExam directly. Every other branch
        // starts a presenter request whose results arrive through the IExamQuestionView callbacks.
        switch (param.reviewMode) {
            case NORMAL:
                // An empty id or "-1" means there is no earlier record, so a fresh attempt starts.
                // Any other id reloads that record's history so the user can continue it.
                if (TextUtils.isEmpty(recordId) || recordId.equals("-1")) {
                    // 没传id 开始新的
                    if (TextUtils.isEmpty(param.questionTypesId)) {
                        // "-1" is sent as the question type when none was given. Param defaults
                        // questionTypesId to "-1", so both calls usually send the same value.
                        present.startExam(param.courseId, param.examId, param.packId, "-1", param.errorCount, param.dateState);
                    } else {
                        present.startExam(param.courseId, param.examId, param.packId, param.questionTypesId, param.errorCount, param.dateState);
                    }
                } else {
                    present.getTestHistory(param.recordId, param.examId);
                }
                break;
            case EXAM:
                // examId fills both the first and third arguments here, whereas the BEITI/CHECK
                // branch passes questionTypesId in third place.
                present.startExams(param.examId, param.packId, param.examId, param.taskId);
                break;
            case CACHE:
                // Param documents kaoShiType "5" as the mixed type. Its cached answers come from
                // the record history rather than from the exam cache.
                if (param.kaoShiType.equals("5")) {
                    // 混合题型答案缓存
                    present.getTestHistory(param.recordId, param.examId);
                } else {
                    present.getExamCache(param.examId);
                }
                break;
            case HISTORY:
                submitTopic.setText("关闭");
                // The question list and parent map travel inside Param itself, so no request is
                // made. The close label set above replaces submitting in this mode.
                onStartExam(null, param.questionList, param.examId, param.parentMap);
                break;
            case ERROR_COL:
                removeWrongQuestion.setVisibility(View.VISIBLE);
                // The request object takes priority when present. Otherwise the plain fields are
                // sent, and questionTypesId may be the "-1" default.
                if (testStartRequestParm != null) {
                    present.startExamPram(testStartRequestParm);
                } else {
                    present.startExam(param.courseId, param.examId, param.packId, param.questionTypesId, param.errorCount, param.dateState);
                }
                break;
            case COLLECTION:
                present.collectStart(param.packId, param.weekState);
                break;
            case BEITI:
            case CHECK:
                present.startExams(param.examId, param.packId, param.questionTypesId, param.taskId);
                break;
            case CHECKCACHE:
            case BEITICACHE:
                present.getExamCache(param.examId);
                break;
        }
        // Runs right after the request is issued, before any questions exist, so initUI may rely
        // only on views and param.
        initUI();
        initKeyboardListener();

    }

    /**
     * Records the keyboard state so checkInputShow can answer without querying the window.
     */
    private void initKeyboardListener() {
        KeyBoardUtil.setListener(this, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Debug.d(TAG, " keyBoardShow height "+height);
                isShow = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isShow = false;
            }
        });
    }

    /**
     * Used by the answer-sheet button. While the keyboard is up, the first tap only hides it and
     * the sheet stays closed.
     */
    public boolean checkInputShow() {
        return isShow;
    }

    /**
     * Sets the mode tabs, submit controls and swipe lock for reviewMode, answerMode and
     * kaoShiType. patternNum may be reset along the way, and no question data is touched.
     */
    private void initUI() {
        // Outside HISTORY the pager starts with swiping locked. Recite mode unlocks it later
        // through topicType.
        if (!isReadOnlyMode()) {
            viewPager.setNoScroll(true);
        } else {
//            答题界面隐藏，并不切换模式
            if (param.reviewMode!= EnumEQReviewMode.ERROR_COL){
                submitText.setVisibility(View.GONE);
                recordText.setVisibility(View.GONE);
            }

        }

        Debug.d("haomintest", "param.kaoShiType " + param.kaoShiType + " param.answerMode " + param.answerMode
                + " StudyApplication.patternNum " + StudyApplication.patternNum);
        // HISTORY shows the analysis label, hides the clock, mode tabs and remove button, and lets
        // the user swipe freely.
        if (param.reviewMode == EnumEQReviewMode.HISTORY) {
            // 解析
            topicAnalysis.setVisibility(View.VISIBLE);
            answerBtnLine.setVisibility(View.GONE);
            answerBtn.setVisibility(View.GONE);
            reciteQuestionsBtnLine.setVisibility(View.GONE);
            reciteQuestionsBtn.setVisibility(View.GONE);
            timeText.setVisibility(View.INVISIBLE);
            removeWrongQuestion.setVisibility(View.INVISIBLE);
            topicAnalysis.setText("题目解析");
            viewPager.setNoScroll(false);
        } else if ("-1".equals(param.answerMode)) {
            topicType();
            if (StudyApplication.patternNum == 0 || param.kaoShiType.equals("5") || "0".equals(param.answerMode)) {
                // 0-1代表不显示背题 要求都是 正常逻辑的答题
                answerBtnLine.setVisibility(View.VISIBLE);
                reciteQuestionsBtnLine.setVisibility(View.GONE);
                answerBtn.setTextColor(getResources().getColor(R.color.color_030303));
                reciteQuestionsBtn.setTextColor(getResources().getColor(R.color.color_999999));
                viewPager.setNoScroll(true);
            }
        }
        // Applies to any non-empty kaoShiType other than "5". An answerMode of "-1" or "0" hides
        // both tabs and shows submit. Any other value, such as the "1" documented in Param, shows
        // the tabs in the answer state and hides submit and the record button.
        if (!TextUtils.isEmpty(param.kaoShiType) && !param.kaoShiType.equals("5")) {
            if ("-1".equals(param.answerMode) || "0".equals(param.answerMode)) {
                // 0-1代表不显示背题 要求都是 正常逻辑的答题
                submitText.setVisibility(View.VISIBLE);
                answerBtnLine.setVisibility(View.GONE);
                answerBtn.setVisibility(View.GONE);
                reciteQuestionsBtnLine.setVisibility(View.GONE);
                reciteQuestionsBtn.setVisibility(View.GONE);
                Debug.d("haomintest", "背题检测 进入答题模式");
            } else {
                Debug.d("haomintest", "背题检测 进入背题答题模式");
                topicType();
                // The global mode is reset to answering after topicType has already styled the
                // tabs from the old value. The explicit styling below matches patternNum 0.
                StudyApplication.patternNum = 0;
                submitText.setVisibility(View.GONE);
                recordText.setVisibility(View.GONE);
                answerBtnLine.setVisibility(View.VISIBLE);
                reciteQuestionsBtnLine.setVisibility(View.GONE);
                answerBtn.setTextColor(getResources().getColor(R.color.color_030303));
                reciteQuestionsBtn.setTextColor(getResources().getColor(R.color.color_999999));
                viewPager.setNoScroll(true);
            }
        }

        // Grid cells are listed in question order, so the tapped position is also the pager index.
        // The sheet closes once the page is changed.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
                isShowDatatiLayout = false;
                isShowDatikaDialog();
            }
        });
    }

    /**
     * Only opens the confirmation dialog. Removal and the rebuild happen in removeErrorQuestion
     * and onRemoveErrorQuestion.
     */
    @Event(R.id.removeWrongQuestion)
    private void removeWrongQuestion(View view) {
        removeErrorQuestion();

    }

    /**
     * Switches to answer mode: patternNum becomes 0, swiping is locked, the current fragment is
     * restyled, and the current question is reported through submitDaTi.
     */
    @Event(R.id.answerBtn)
    private void answerBtn(View view) {
        StudyApplication.patternNum = 0;
        topicType();
        viewPager.setNoScroll(true);
        if (fragment != null) {
            //展示样式
            fragment.isSnswerOrReciteUI();
        }

        // With exactly one question, index 0 is sent. With more, topicId must lie in range or
        // nothing is sent.
        if (questions != null && questions.size() == 1) {
            present.submitDaTi(questions.get(0).getQuestionId());
        } else if (questions != null && questions.size() > 1) {
            if (topicId < questions.size() && topicId >= 0) {
                present.submitDaTi(questions.get(topicId).getQuestionId());
            }
        }
    }

    /**
     * Mirror of answerBtn with patternNum 1 and swiping unlocked. Here the question is reported
     * before the fragment is restyled.
     */
    @Event(R.id.reciteQuestionsBtn)
    private void reciteQuestionsBtn(View view) {
        StudyApplication.patternNum = 1;
        topicType();
        viewPager.setNoScroll(false);
        if (questions != null && questions.size() == 1) {
            present.submitDaTi(questions.get(0).getQuestionId());
        } else if (questions != null && questions.size() > 1) {
            if (topicId < questions.size() && topicId >= 0) {
                present.submitDaTi(questions.get(topicId).getQuestionId());
            }
        }
        if (fragment != null) {
            //展示样式
            fragment.isSnswerOrReciteUI();
        }

    }

    /**
     * patternNum 0 underlines and darkens the answer tab and locks swiping. Any other value does
     * the same for the recite tab and unlocks swiping.
     */
    private void topicType() {
        if (StudyApplication.patternNum == 0) {
            answerBtnLine.setVisibility(View.VISIBLE);
            reciteQuestionsBtnLine.setVisibility(View.GONE);
            answerBtn.setTextColor(getResources().getColor(R.color.color_030303));
            reciteQuestionsBtn.setTextColor(getResources().getColor(R.color.color_999999));
            viewPager.setNoScroll(true);
        } else {
//            背题模式 可滑动
            viewPager.setNoScroll(false);
            answerBtnLine.setVisibility(View.GONE);
            reciteQuestionsBtnLine.setVisibility(View.VISIBLE);
            answerBtn.setTextColor(getResources().getColor(R.color.color_999999));
            reciteQuestionsBtn.setTextColor(getResources().getColor(R.color.color_030303));
        }
    }

    /**
     * Flips the favourite state of question topicId optimistically. The label and icon change at
     * once, and the presenter is then asked to collect by the current question id. State 1 becomes
     * 0 and anything else becomes 1.
     */
    @Event(R.id.collection_q)
    private void collection_q(View view) {
        if (questions != null && questions.size() > 0) {
            if (topicId < questions.size() && topicId >= 0) {
                if (questions.get(topicId).getCollectState() == 1) {
                    collection_q.setText("收藏");
                    collection_q.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.answers_icon_follow, 0, 0);
                    // A non-zero parent case id marks a case-study child. Every question sharing
                    // that parent flips together, so for example three pages of case 42 all become
                    // 0 or all become 1.
                    if (questions.get(topicId).getParentCaseStudyId() != 0) {
                        for (int i = 0; i < questions.size(); i++) {
                            if (questions.get(i).getParentCaseStudyId() == questions.get(topicId).getParentCaseStudyId()) {
                                questions.get(i).setCollectState(0);
                            }
                        }
                        present.collect(String.valueOf(questions.get(topicId).getQuestionId()));
                    } else {
                        questions.get(topicId).setCollectState(0);
                        present.collect(questions.get(topicId).getQuestionId());
                    }

                } else {
                    collection_q.setText("已收藏");
                    collection_q.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.answers_icon_follow_n, 0, 0);
                    if (questions.get(topicId).getParentCaseStudyId() != 0) {
                        for (int i = 0; i < questions.size(); i++) {
                            if (questions.get(i).getParentCaseStudyId() == questions.get(topicId).getParentCaseStudyId()) {
                                questions.get(i).setCollectState(1);
                            }
                        }
                        present.collect(String.valueOf(questions.get(topicId).getQuestionId()));
                    } else {
                        questions.get(topicId).setCollectState(1);
                        present.collect(questions.get(topicId).getQuestionId());
                    }

                }
            }
        }
    }

    /**
     * Brings the favourite label and icon in line with the collect state of question topicId. It
     * is called after onStartExam builds the pages and on each page change.
     */
    private void collectionTipic() {
        if (questions != null && questions.size() > 0) {
            if (topicId < questions.size()) {
                if (questions.get(topicId).getCollectState() == 1) {
                    collection_q.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.answers_icon_follow_n, 0, 0);
                    collection_q.setText("已收藏");
                } else {
                    collection_q.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.answers_icon_follow, 0, 0);
                    collection_q.setText("收藏");
                }
            }
        }
    }

    private void upAnLIList() {
        if (questions.get(topicId).getParentCaseStudyId() != 0) {
            for (ExamQuestion question : questions) {
                if (question.getParentCaseStudyId() == questions.get(topicId).getParentCaseStudyId()) {
                }
            }
        }
    }

    /**
     * Caches the current page's answer with the elapsed seconds totalTime + mm, then opens the
     * answer-sheet screen with the whole list. A RESULT_OK carrying a "position" extra is later
     * handled by onActivityResult.
     */
    @Event(R.id.record)
    private void showRecord(View v) {
        // 去答题纸看一下
        if (questions != null && questions.size() > 0) {

            if (viewPager.getCurrentItem() < questions.size()) {
                ExamQuestion q = questions.get(viewPager.getCurrentItem());
                present.cache(param.examId, recordId, q.getQuestionId(), q.getAnswer(), totalTime + mm);
                ExamAnswerSheetActivity.start(ExamQuestionActivity.this, param.packId, param.examId, recordId, questions, param.reviewMode);
            }
        }
    }

    /**
     * While the keyboard is showing, the tap only hides it; a second tap opens the sheet.
     */
    @Event(R.id.answerSheet_q)
    private void answerSheet_q(View v) {
        if (checkInputShow()) {
             KeyBoardUtil.hideSoftKeyboard(this);
            return;
        }
        isShowDatatiLayout = true;
        isShowDatikaDialog();
    }

    /**
     * Tapping the overlay outside the grid closes the sheet.
     */
    @Event(R.id.datikaLayout)
    private void datikaLayout(View v) {
        isShowDatatiLayout = false;
        isShowDatikaDialog();
    }

    @Event(R.id.closeDatika)
    private void closeDatika(View v) {
        isShowDatatiLayout = false;
        isShowDatikaDialog();
    }

    /**
     * Always closes the sheet first. Only outside HISTORY does it go on to submit; in HISTORY the
     * button was relabelled to close in onCreate.
     */
    @Event(R.id.submitTopic)
    private void submitTopic(View v) {
        isShowDatatiLayout = false;
        isShowDatikaDialog();

        if (!isReadOnlyMode()) {
            submit();
        }
    }

    /**
     * 显示或隐藏答题卡
     **/
    private void isShowDatikaDialog() {
        // Hides the grid before any questions arrive or when it was not requested. Otherwise a
        // fresh adapter is built over the live list, so each opening shows the current answer
        // states.
        if (questions == null || !isShowDatatiLayout) {
            datikaLayout.setVisibility(View.GONE);
            return;
        }
        examQuestionAdapter = new QuickAdapter<ExamQuestion>(this, R.layout.adapter_grid_item_exam_answer_sheet, questions) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamQuestion item) {

                Log.i("haomin", "item  " + item.getTopic() + "==" + item.getPosition());
                Log.i("haomin", "item.getState()   " + item.getState());
                // Cell labels are 1-based, so the first question shows 1.
                helper.setText(R.id.info, String.valueOf(helper.getPosition() + 1));
                helper.setVisible(R.id.mark, item.isFlag());
                // NONE draws a grey cell and ANSWERED a blue one. RIGHT or WRONG draws blue only
                // when the answer text is non-empty, so a graded but blank question stays grey.
                switch (item.getState()) {
                    case NONE:
                        helper.setBackgroundRes(R.id.info, R.drawable.bg_ededed_18_shape);
                        helper.setTextColor(R.id.info, 0xff333333);
                        break;
                    case RIGHT:
                    case WRONG:
                        if (TextUtils.isEmpty(item.getAnswer())) {
                            helper.setBackgroundRes(R.id.info, R.drawable.bg_ededed_18_shape);
                            helper.setTextColor(R.id.info, 0xff333333);
                        } else {
                            helper.setBackgroundRes(R.id.info, R.drawable.bg_3485ff_18_shape);
                            helper.setTextColor(R.id.info, 0xffffffff);
                        }

                        break;
                    case ANSWERED:
                        helper.setBackgroundRes(R.id.info, R.drawable.bg_3485ff_18_shape);
                        helper.setTextColor(R.id.info, 0xffffffff);
                        break;
                }
            }
        };
        gridview.setAdapter(examQuestionAdapter);
        datikaLayout.setVisibility(View.VISIBLE);
    }

    /**
     * {@link ExamQuestionFragment#setQuestion}
     * 配合fragment更新内容
     **/
    @Override
    public void onStartExam(String recordId, List<ExamQuestion> questions, String examId, final Map<String, String> parentMap) {
        // Called by the presenter, by onRemoveErrorQuestion after a removal, and by the self-score
        // button. Each call rebuilds the pages, hooks the page listener, chooses the start page,
        // applies mode styling and runs initTimer.
        closeWaitDialog();
        this.questions = questions;
        this.recordId = recordId;
        Log.i("lrf", "onStartExam.examId  " + examId);
        Log.i("lrf", "onStartExam.param.reviewMode  " + param.reviewMode);

        // In the listed modes the returned examId replaces param.examId, which later requests use.
        // NORMAL, ERROR_COL, COLLECTION and mixed-type CACHE instead keep it in cacheExamId for
        // the history screen.
        if (param.reviewMode != EnumEQReviewMode.NORMAL && param.reviewMode != EnumEQReviewMode.ERROR_COL && param.reviewMode != EnumEQReviewMode.COLLECTION && !(param.reviewMode == EnumEQReviewMode.CACHE && param.kaoShiType.equals("5"))) {
            param.examId = examId;
        } else {
            // 正常考试才记录一个考试试卷id 用来请求试卷 所以直接用这个对象
            // 但是如果是考试回来后 过程中的参数也是对象 所以要用变量赋值，不能乱用examId
            // 非考试都需要赋值提交练习答案后的返回判断条件
            cacheExamId = examId;
        }
        // A null list stops here, after the wait dialog has closed, with no pages, listener or
        // timer set up.
        if (this.questions == null) {
            Log.i("lrf", "onStartExam.questions = null");
            return;
        }
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList = null;
        }
        // subjectList is rebuilt from scratch on each call, so the rebuild after a removal or a
        // self-score switch never duplicates entries.
        subjectList.clear();
        fragmentList = new ArrayList<Fragment>(); // 存放fragment用于装载viewPager

        for (ExamQuestion q : questions) {
            ExamQuestionFragment fragment = new ExamQuestionFragment();
            fragment.setReviewMode(param.reviewMode);
            fragment.setQuestion(examId, recordId, q);
            // Progress is passed as the index and the total; the third of ten questions gets (2,
            // 10).
            fragment.setProgress(this.questions.indexOf(q), this.questions.size());

            // Every subjective question has its pager index stored. It is added to subjectList in
            // EXAM, SELFSCORING, CHECK, BEITI, CHECKCACHE, BEITICACHE and CACHE, and in no other
            // mode.
            if (q.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {
                q.setPosition(this.questions.indexOf(q));
                // 收集主观题
                if (param.reviewMode == EnumEQReviewMode.EXAM || isSelfScoreMode()) {
                    subjectList.add(q);
                } else if (param.reviewMode == EnumEQReviewMode.CHECK || param.reviewMode == EnumEQReviewMode.BEITI ||
                        param.reviewMode == EnumEQReviewMode.CHECKCACHE || param.reviewMode == EnumEQReviewMode.BEITICACHE) {
                    subjectList.add(q);
                } else if (param.reviewMode == EnumEQReviewMode.CACHE) {
                    subjectList.add(q);
                }
            }
            fragmentList.add(fragment);
        }
        // The first page is reported and made current before the adapter is set, because ViewPager
        // does not call onPageSelected for the initial item.
        if (fragmentList != null && fragmentList.size() > 0) {
            present.submitDaTi(this.questions.get(0).getQuestionId());
            this.fragment = (ExamQuestionFragment) fragmentList.get(0);
            collectionTipic();

            viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeps topicId and fragment in step with the visible page. It pushes the
                    // question type ordinal, parent case id and parent map the fragment needs,
                    // refreshes the favourite state and reports the question through submitDaTi.
                    ExamQuestionActivity.this.topicId = position;
                    fragment = (ExamQuestionFragment) fragmentList.get(position);
                    fragment.setProgress(position, fragmentList.size());
                    //更新fragment数据
                    fragment.setOrdinal(ExamQuestionActivity.this.questions.get(position).getQuestionTypesId().ordinal(), ExamQuestionActivity.this.questions.get(position).getParentCaseStudyId());
                    fragment.setParentMap(parentMap, ExamQuestionActivity.this.questions.get(position).getParentCaseStudyId());
                    collectionTipic();
                    present.submitDaTi(ExamQuestionActivity.this.questions.get(position).getQuestionId());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    /**
                     * state滑动中的状态 有三种状态（0，1，2） 0：空闲 1：正在拖动 2：自动滑动到位中。
                     **/
                    switch (state) {
                        case 0:
                            // In recite mode (patternNum 1), an idle on the last page straight
                            // after a drag means the user pulled past the end. ERROR_COL then
                            // shows a toast and NORMAL opens the submit confirmation; other modes
                            // do nothing.
                            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isScrolled) {
                                if (StudyApplication.patternNum == 1) {
                                    if (param.reviewMode == EnumEQReviewMode.ERROR_COL) {
                                        ToastUtils.setToast("这已经是最后一道了～");
                                    } else if (param.reviewMode == EnumEQReviewMode.NORMAL) {
//                                        提示 提交
                                        submitExam();
                                    }

                                }
                            }
                            isScrolled = true;
                            break;
                        case 1:
                            isScrolled = false;
                            break;
                        case 2:
                            isScrolled = true;
                            break;
                    }
                }
            });
            // onPageSelected has not run for page 0, so a case-study first question gets its
            // ordinal and parent map here.
            if (questions.get(0).getParentCaseStudyId() != 0) {
                //更新fragment数据
                this.fragment.setOrdinal(questions.get(0).getQuestionTypesId().ordinal(), questions.get(0).getParentCaseStudyId());
                this.fragment.setParentMap(parentMap, questions.get(0).getParentCaseStudyId());
            }

            // Recite styling is applied to the first page when patternNum is 1, except in HISTORY.
            if (StudyApplication.patternNum == 1 && param.reviewMode != EnumEQReviewMode.HISTORY) {
                //展示样式
                fragment.isSnswerOrReciteUI();
            }
        }
        // Scanning from the end, the first answered question decides the start page: its
        // successor, or itself if it is the last question. With 10 questions answered up to index
        // 3 the pager opens on 4; with the last answered it opens on 9; with no answers it stays
        // on 0.
        if (param.reviewMode == EnumEQReviewMode.CACHE
                || param.reviewMode == EnumEQReviewMode.CHECKCACHE
                || param.reviewMode == EnumEQReviewMode.BEITICACHE) {
            // 答案填充后 跳转到最后一道已答题目的下一题，如果最后一道有答案，就停在最后一道
             int pos=0;
            for (int i = this.questions.size() - 1; i >= 0; i--) {
                if (!StringUtil.isEmpty(this.questions.get(i).getAnswer())) {
                    pos= i != this.questions.size() - 1 ? i + 1 : i;
                    viewPager.setCurrentItem(pos);
                    break;
                }
            }

        } else if (param.reviewMode == EnumEQReviewMode.COLLECTION) {

            // For type "5", param.questionId holds a parent case id, and the first question of
            // that case among indices 0 to size − 2 is chosen. Integer.valueOf throws
            // NumberFormatException if questionId is not numeric.
            if (!TextUtils.isEmpty(param.questionTypesId) && "5".equals(param.questionTypesId)) {
                // 跳转的混合题型
                for (int i = 0; i < this.questions.size() - 1; i++) {
                    ExamQuestion q = this.questions.get(i);
                    if (Integer.valueOf(param.questionId) == q.getParentCaseStudyId()) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            } else {
                // Other types match the favourite's question id, searching from the end. With no
                // match the pager stays on 0.
                for (int i = this.questions.size() - 1; i >= 0; i--) {
                    ExamQuestion q = this.questions.get(i);
                    if (param.questionId.equals(q.getQuestionId())) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        } else if (param.reviewMode == EnumEQReviewMode.HISTORY) {
            // Selects param.position only when it lies within 0 to size − 1; otherwise the pager
            // stays on 0.
            for (int i = this.questions.size() - 1; i >= 0; i--) {
                if (param.position == i) {
                    viewPager.setCurrentItem(i);
                    break;
                }

            }
        } else {
            // param.position is 0 unless onRemoveErrorQuestion set it. topicId is assigned
            // directly because setCurrentItem on the page already shown fires no onPageSelected.
            topicId=param.position;
            viewPager.setCurrentItem(param.position);
        }
        //展示样式
        if (fragment != null) {
            // Runs on every rebuild after the start page is chosen, so the current fragment's
            // style matches the mode.
            fragment.isSnswerOrReciteUIs();
        }
        // Started after the pages exist so the countdown's onFinish can hand the loaded questions
        // to finishExam.
        initTimer();

        closeWaitDialog();
        Log.i(TAG, "questions is " + this.questions.size());
    }

    /**
     * 描述：混合题型 获取 时间
     **/
    @Override
    public void onGetTotalTime(String totalTime) {
        // The value is in seconds; initTimer multiplies it by 1000. It only affects the clock if
        // it arrives before initTimer runs, and Integer.valueOf throws NumberFormatException on a
        // non-numeric string.
        this.totalTime = Integer.valueOf(totalTime);
    }

    @Override
    public void onSubmitSelfScoreSuccess() {
        // After the scores are saved, answer-mode sessions outside EXAM close and open the history
        // screen. COLLECTION passes "1", weekState and no record id; other modes pass dateState
        // and recordId.
        if (StudyApplication.patternNum == 0 && param.reviewMode != EnumEQReviewMode.EXAM) {
            clearAndFinish();
            if (param.reviewMode == EnumEQReviewMode.COLLECTION) {
                ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                        param.packId, cacheExamId, "1", param.weekState, true, param.questionTypesId, "", param.errorCount);
            } else {

                ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                        param.packId, cacheExamId, "", param.dateState, true, param.questionTypesId, recordId, param.errorCount);
            }

        }
    }

    private void initTimer() {
        // HISTORY gets no clock. A time other than null or "0" is a limit in minutes and runs a
        // countdown; otherwise a count-up clock runs.
        if (!isReadOnlyMode()) {
            if (param.time != null && !param.time.equals("0")) {
                // XX分钟考试倒计时
                if (time != null) {
                    time.cancel();
                }
                // The length is the remaining limit in milliseconds. A time of "30" with totalTime
                // 300 gives (1800 − 300) × 1000 = 1,500,000 ms, ticking every second.
                time = new CountDownTimer((Integer.valueOf(param.time) * 60 - totalTime) * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Counts countdown ticks in seconds. Callers add mm to totalTime to get
                        // the elapsed time.
                        mm++;
                        timeText.setText(CommonTools.getTime4hour2(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out the exam is finished with the full limit as elapsed
                        // seconds, for example 1800 for "30". No confirmation is shown.
                        timeText.setText(CommonTools.getTime4hour2(0));
                        // 考试时间到
                        present.finishExam(param.examId, param.packId, recordId, questions, Integer.valueOf(param.time) * 60);
                    }
                }.start();
            } else {
                // 不限时 计数方式
                long startTime = SystemClock.elapsedRealtime();
                // The count-up clock measures from now. For mixed type "5" the start is moved back
                // by totalTime seconds, so with 90 seconds already spent it shows 01:30 at once.
                if (param.kaoShiType.equals("5")) {
                    startTime = startTime - totalTime * 1000;
                }
                // 使用timer
                if (timer == null && timerTask == null) {
                    // Created once. Later calls keep the running clock, which also explains the
                    // null check on both timer and timerTask.
                    timer = new Timer();
                    long finalStartTime = startTime;
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the Timer's background thread. The view update and
                            // the totalTime increment are posted to the UI thread.
                            if (null == timeText) {
                                return;
                            }

                            // 3725 seconds gives 01, 02 and 05, shown as 01:02:05. Under an hour
                            // the hours are dropped, so 125 seconds shows 02:05.
                            int time = (int) ((SystemClock.elapsedRealtime() - finalStartTime) / 1000);
                            String hh = new DecimalFormat("00").format(time / 3600);
                            String mm = new DecimalFormat("00").format(time % 3600 / 60);
                            String ss = new DecimalFormat("00").format(time % 60);
                            String timeFormat = "00".equals(hh) ? new String(mm + ":" + ss) : new String(hh + ":" + mm + ":" + ss);

                            timeText.post(() -> {
                                timeText.setText(timeFormat);
                                // Advances once per displayed second on the UI thread. In count-up
                                // mode mm stays 0, so totalTime + mm is still the elapsed time.
                                totalTime++;
                            });

                        }
                    };
                    // First run is immediate, then one run every 1000 ms measured against the
                    // schedule rather than the previous run.
                    timer.scheduleAtFixedRate(timerTask, 0, 1000);
                }
            }
        }
    }

    /**
     * 根据不同模式收集主观题
     **/
    @Override
    public void onFinishExam(List<ExamQuestion> questions) {
        closeWaitDialog();
        // In the listed modes, any collected subjective question sends the user to the self-score
        // prompt instead of finishing.
        if (param.reviewMode == EnumEQReviewMode.EXAM || isSelfScoreMode() || param.reviewMode == EnumEQReviewMode.CHECK ||
                param.reviewMode == EnumEQReviewMode.BEITI||param.reviewMode == EnumEQReviewMode.CHECKCACHE||param.reviewMode == EnumEQReviewMode.BEITICACHE||param.reviewMode == EnumEQReviewMode.CACHE) {
            if (subjectList.size() > 0) {
                goToSelfScore();
                return;
            }
        }
        //  结束答题
        // 1.混合题型 先提交自评分数 然后调接口统计
        if (StudyApplication.patternNum == 0 && this.questions != null) {
            // In answer mode, every subjective question in the full list is sent for self-scoring,
            // and onSubmitSelfScoreSuccess then handles the exit.
            List<ExamQuestion> subjects = new ArrayList<>();

            boolean flag = false;
            for (int i = 0; i < this.questions.size(); i++) {
                ExamQuestion question = this.questions.get(i);
                if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {
                    subjects.add(question);

                    flag = true;
                }
            }
            if (flag) {
                // 跳自评分
                try {
                    // A JSONException is only printed. The method still returns, so the activity
                    // stays open.
                    present.submitSelfScore(recordId, subjects);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // Reached when no self-scoring is needed. COLLECTION passes "1" and weekState to the
        // history screen; the others pass dateState and recordId.
        clearAndFinish();
        if (param.reviewMode == EnumEQReviewMode.COLLECTION) {
            ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                    param.packId, cacheExamId, "1", param.weekState, true, param.questionTypesId, "", param.errorCount);
        } else {

            ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                    param.packId, cacheExamId, "", param.dateState, true, param.questionTypesId, recordId, param.errorCount);
        }

    }

    /**
     * 移出错题后重新加载题目
     **/
    @Override
    public void onRemoveErrorQuestion() {
        // With no parent case, one page is removed at the pager's current index.
        CommonTools.alertSucc(this, "上一题已移出");
        if (removeParentCaseStudyId == 0) {
            questions.remove(viewPager.getCurrentItem());
            fragmentList.remove(viewPager.getCurrentItem());
        } else {
            // For a case, every page with that parent id is removed. Walking backwards keeps the
            // indices still to visit unchanged.
            for (int i = questions.size() - 1; i >= 0; i--) {
                if (questions.get(i).getParentCaseStudyId() == removeParentCaseStudyId) {
                    questions.remove(i);
                    fragmentList.remove(i);
                }
            }
        }
        // An empty list closes the screen. Otherwise the start position is clamped to the new last
        // index and the pager is rebuilt with a null parent map; removing the last of 5 pages
        // while on index 4 restarts on 3.
        if (questions.isEmpty() || questions.size() == 0) {
            clearAndFinish();
        } else {
//            重置参数为当前设置
            param.position = viewPager.getCurrentItem() >= questions.size() ? questions.size() - 1 : viewPager.getCurrentItem();
            onStartExam(recordId, questions, param.examId, null);
        }

    }

    /**
     * 选中指定题目
     **/
    public void selectQuestion(int position) {
        // Valid positions run from 0 to the page count − 1. Outside that range the pager is left
        // alone.
        topicId = position;
        if (position < 0 || position >= viewPager.getAdapter().getCount())
            return;
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onMarkQuestion(String questionId, int position) {
    }

    @Override
    public void onCache() {
    }

    public void upQuestionsList(String questionId, int position) {

    }

    /**
     * 考试 跳转答题卡执行
     **/
    public void selectNoSubjectQuestion(int position) {
        // Marks the question at pager index position as submitted and moves on to the next
        // unsubmitted subjective question.
        Log.i("lrf", "selectNoSubjectQuestion  position is " + position);
        getNoSubjectQuestion(position);
    }

    /**
     * 已经选择不自评,直接提交
     **/
    public void selectFinish() {
        // Ends without self-scoring. The history screen opens with the same arguments as the other
        // exits.
        Log.i("lrf", "selectFinish");
        clearAndFinish();
        if (param.reviewMode == EnumEQReviewMode.COLLECTION) {
            ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                    param.packId, cacheExamId, "1", param.weekState, true, param.questionTypesId, "", param.errorCount);
        } else {
            ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                    param.packId, cacheExamId, "", param.dateState, true, param.questionTypesId, recordId, param.errorCount);
        }
    }

    public void getNoSubjectQuestion(int position) {
        // 判断是否有主观题 以及 是否都提交完
        // 如果都完成了就刷新一遍 进入历史页面
        // 否则跳转至没完成的页面

        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Runs after pending UI work on the pager. subjectList.indexOf turns the pager
                // index into a place among the subjective questions, and a question not in that
                // list gives −1, so the search covers the whole list.
                questions.get(position).setSubmit(true);
                int next = findNextTrueValuePosition(subjectList, subjectList.indexOf(questions.get(position)));
                // −1 means every subjective question is submitted, so the session ends and the
                // history screen opens.
                if (next == -1) {
                    clearAndFinish();
                    if (param.reviewMode == EnumEQReviewMode.COLLECTION) {
                        ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                                param.packId, cacheExamId, "1", param.weekState, true, param.questionTypesId, "", param.errorCount);
                    } else {
                        ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                                param.packId, cacheExamId, "", param.dateState, true, param.questionTypesId, recordId, param.errorCount);
                    }

                } else {
                    // jump to pos
                    if (next < position) {
                        // A target before the current page means the search wrapped around, so the
                        // user is asked before going back. A later target is shown directly. For
                        // example, with subjective pages 2, 5 and 8 and page 2 still open,
                        // submitting 8 asks before returning to 2.
                        jumpSelfScore(next);
                        return;
                    }
                    if (next >= 0 && next < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(next);
                    }
                }
            }
        });
    }

    /**
     * 从 currentPosition 之后（再从头）查找第一个未提交的题目，返回其题目位置；没有找到返回 -1
     */
    public int findNextTrueValuePosition(ArrayList<ExamQuestion> beans, int currentPosition) {
        // Returns pager indices through getPosition, not indices into beans, and never checks
        // currentPosition itself. With submit flags [true, false, true] and currentPosition 2, the
        // first loop finds nothing and the second returns the stored position of beans[1].
        for (int i = currentPosition + 1; i < beans.size(); i++) {
            if (!beans.get(i).isSubmit()) {
                return beans.get(i).getPosition();  // 之后的第一个未提交项
            }
        }
        for (int i = 0; i < currentPosition; i++) {
            if (!beans.get(i).isSubmit()) {
                return beans.get(i).getPosition();  // 之前的第一个未提交项
            }
        }
        return -1;  // 没有未提交的项
    }


    public void submitExam() {
        boolean submit = false;
        int no=0;
        // Each question still in state NONE that has an answer is cached with the elapsed seconds
        // before the dialog opens. Blank answers are counted for the prompt.
        for (ExamQuestion q : questions) {
            if (q.getState() == EnumEQState.NONE && !StringUtil.isEmpty(q.getAnswer())) {
                present.cache(param.examId, recordId, q.getQuestionId(), q.getAnswer(), totalTime + mm);
            }
            if (StringUtil.isEmpty(q.getAnswer())) {
                no++;
            } else {
                submit = true;
            }
        }
        // With no answers at all, an error is shown and nothing is submitted.
        if (!submit) {
            CommonTools.alertError(this, "您还一道题都没做");
            return;
        }

        View vDialogKeeplistening = LayoutInflater.from(this).inflate(R.layout.dialog_submit_exam, null);
        AlertDialog.Builder vKeeplisteningBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(vDialogKeeplistening);
        vKeeplisteningBuilder.setCancelable(true);
        AlertDialog keepListeningDialog = vKeeplisteningBuilder.create();
        ViewHelper keepListeningVH = new ViewHelper(vDialogKeeplistening);
        //设置内容
        if (no>0) {
            // With 3 blanks out of 20, the prompt reports 3 remaining.
            keepListeningVH.setText(R.id.prompt, "您还剩" + no + "题没有做,确认交卷吗？");
        } else {
            keepListeningVH.setText(R.id.prompt, "是否继续交卷");
        }
        keepListeningDialog.show();
        //取消
        keepListeningVH.setOnClickListener(R.id.cancel, v -> {
            keepListeningDialog.dismiss();
        });
//        交卷
        keepListeningVH.setOnClickListener(R.id.close, v -> {
                    // Confirming shows the wait dialog and finishes with the elapsed seconds. The
                    // outcome comes back through the IExamQuestionView callbacks.
                    showWaitDialog("提交中...");
                    present.finishExam(param.examId, param.packId, recordId, questions, totalTime + mm);
                    keepListeningDialog.dismiss();
                }
        );
    }

    /**
     * 自评分提交失败
     **/
    @Override
    public void onSubmitSelfScoreFail() {
    }

    @Event(R.id.submit)
    private void submit(View v) {
        submit();

    }

    private void submit() {
        // Does nothing until onStartExam has stored a list.
        if (questions == null) {
            return;
        }

        submitExam();
    }

    /**
     * 是否显示解析
     **/
    boolean isReadOnlyMode() {
        // Only HISTORY counts. This check turns off the clock, the submit path and the exit
        // prompt.
        return param.reviewMode == EnumEQReviewMode.HISTORY;
    }

    /**
     * 自评分模式
     **/
    boolean isSelfScoreMode() {
        // Becomes true only after the self-score dialog's confirm button changes reviewMode.
        return param.reviewMode == EnumEQReviewMode.SELFSCORING;
    }

    /**
     * 移出错题集
     **/
    void removeErrorQuestion() {
        // Confirmation dialog for removing the current question from the error set.
        View vDialogKeeplistening = LayoutInflater.from(this).inflate(R.layout.dialog_exam_delete_error, null);
        AlertDialog.Builder vKeeplisteningBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(vDialogKeeplistening);
        vKeeplisteningBuilder.setCancelable(true);
        AlertDialog keepListeningDialog = vKeeplisteningBuilder.create();
        keepListeningDialog.show();
        ViewHelper keepListeningVH = new ViewHelper(vDialogKeeplistening);
        keepListeningVH.setOnClickListener(R.id.cancel, v -> keepListeningDialog.dismiss());
        keepListeningVH.setOnClickListener(R.id.close, v -> {
                    if (questions != null && questions.size() > 0) {
                        if (viewPager.getCurrentItem() < questions.size()) {
                            ExamQuestion q = questions.get(viewPager.getCurrentItem());
                            // The parent case id is stored before the request so
                            // onRemoveErrorQuestion removes the right pages. The dialog closes
                            // only when a current question exists.
                            removeParentCaseStudyId = q.getParentCaseStudyId();
                            keepListeningDialog.dismiss();
                            present.removeErrorQuestion(q.getQuestionId());
                        }
                    }
                }
        );
    }

    /**
     * 弹出该考试需要自评分
     * 是否继续自评分(1)
     **/
    private void goToSelfScore() {
        // Offered by onFinishExam when subjective questions were collected. Cancel ends the
        // session, and confirm rebuilds the session for scoring.
        View vDialogKeeplistening = LayoutInflater.from(this).inflate(R.layout.dialog_self_score, null);
        AlertDialog.Builder vKeeplisteningBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(vDialogKeeplistening);
        vKeeplisteningBuilder.setCancelable(true);
        AlertDialog keepListeningDialog = vKeeplisteningBuilder.create();
        keepListeningDialog.show();
        ViewHelper keepListeningVH = new ViewHelper(vDialogKeeplistening);

        //取消
        keepListeningVH.setOnClickListener(R.id.cancel, v -> {
            // Declining self-scoring ends the session the same way as the other exits.
            keepListeningDialog.dismiss();
            clearAndFinish();
            if (param.reviewMode == EnumEQReviewMode.COLLECTION) {
                ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                        param.packId, cacheExamId, "1", param.weekState, true, param.questionTypesId, "", param.errorCount);
            } else {

                ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                        param.packId, cacheExamId, "", param.dateState, true, param.questionTypesId, recordId, param.errorCount);
            }

        });
//        评分
        keepListeningVH.setOnClickListener(R.id.selfScore, v -> {
//            跳转自评分模式
            param.reviewMode = EnumEQReviewMode.SELFSCORING;
            // reviewMode is already SELFSCORING here, so refreshUi hides submit and the clock, and
            // onStartExam rebuilds the pages and re-collects subjectList for that mode.
            keepListeningDialog.dismiss();
            refreshUi();
            onStartExam(recordId, questions, param.examId, param.parentMap);

            // 主观题得有
            int pos = subjectList.get(0).getPosition();

            // subjectList cannot be empty here, because onFinishExam only opens this dialog when
            // it has entries and the rebuild collects the same questions again. The jump goes to
            // the first subjective question, kept within the page count.
            if (pos < 0 || pos >= viewPager.getAdapter().getCount())
                return;

            viewPager.setCurrentItem(pos);

        });
    }

    /**
     * 弹出继续跳转指定position题目
     * 是否继续自评分(1)
     **/
    private void jumpSelfScore(int position) {
        // Same dialog as goToSelfScore, but confirming only moves to position and leaves
        // reviewMode unchanged.
        View vDialogKeeplistening = LayoutInflater.from(this).inflate(R.layout.dialog_self_score, null);
        AlertDialog.Builder vKeeplisteningBuilder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(vDialogKeeplistening);
        vKeeplisteningBuilder.setCancelable(true);
        AlertDialog keepListeningDialog = vKeeplisteningBuilder.create();
        keepListeningDialog.show();
        ViewHelper keepListeningVH = new ViewHelper(vDialogKeeplistening);

        //取消
        keepListeningVH.setOnClickListener(R.id.cancel, v -> {
            keepListeningDialog.dismiss();
            clearAndFinish();
            if (param.reviewMode == EnumEQReviewMode.COLLECTION) {
                ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                        param.packId, cacheExamId, "1", param.weekState, true, param.questionTypesId, "", param.errorCount);
            } else {

                ExamHistoryActivity.starts(ExamQuestionActivity.this, param.courseId, param.examId, param.kaoShiType,
                        param.packId, cacheExamId, "", param.dateState, true, param.questionTypesId, recordId, param.errorCount);
            }

        });
//        评分
        keepListeningVH.setOnClickListener(R.id.selfScore, v -> {
            // position comes from findNextTrueValuePosition, so it is a pager index. It is still
            // checked against the page count before the jump.
            keepListeningDialog.dismiss();

            // 主观题得有
            int pos = position;
            if (pos < 0 || pos >= viewPager.getAdapter().getCount())
                return;

            viewPager.setCurrentItem(pos);

        });
    }

    private void refreshUi() {
        // In self-scoring mode, hides submit and the clock and cancels the count-up task. The
        // countdown and the Timer itself are left for stopTimers.
        if (isSelfScoreMode()) {
            submitText.setVisibility(View.GONE);
            if (timerTask != null) {
                timerTask.cancel();
            }
            timeText.setVisibility(View.GONE);
        }

    }

    @Event(R.id.goBack)
    private void goBack(View v) {
        back();
    }

    @Override
    public void back() {
        // The count-up timer is stopped here only when leaving at once; the other exits stop it
        // in clearAndFinish.
        if (timerTask != null && (isReadOnlyMode() || questions == null)) {
            timerTask.cancel();
        }
        if (timer != null && (isReadOnlyMode() || questions == null)) {
            timer.cancel();
        }
        // HISTORY, or a session whose questions never arrived, leaves at once without a prompt.
        if (isReadOnlyMode()) {
            super.back();
            return;
        }
        if (questions == null) {
            super.back();
            return;
        }
        for (ExamQuestion question : questions) {
            StringUtil.isEmpty(question.getAnswer());
        }

        // An open answer sheet is closed first and consumes the back press. Otherwise, modes other
        // than NORMAL and mixed-type CACHE go to the exam branch, and the rest get the practice
        // prompt.
        if (isShowDatatiLayout) {
            isShowDatatiLayout = false;
            isShowDatikaDialog();
        } else if (param.reviewMode != EnumEQReviewMode.NORMAL && !(param.reviewMode == EnumEQReviewMode.CACHE && param.kaoShiType.equals("5"))) {
            // 考试类提醒
            if (param.reviewMode != EnumEQReviewMode.EXAM
                    && param.reviewMode != EnumEQReviewMode.BEITI
                    && param.reviewMode != EnumEQReviewMode.BEITICACHE
                    && param.reviewMode != EnumEQReviewMode.CHECK
                    && param.reviewMode != EnumEQReviewMode.CHECKCACHE) {
                // Non-NORMAL modes outside the exam-like five close at once; EXAM, BEITI,
                // BEITICACHE, CHECK and CHECKCACHE continue to the keep-record prompt.
                clearAndFinish();
                return;
            }

            // The dialog message says the answers are kept for a later session. Only the second
            // listener closes the screen.
            DialogUtils.showTopsDialog(this, "提示", "确定要退出本次考试吗？退出后会保留本次答题记录，下次可继续答卷",
                    "确定", "取消", a -> DialogUtils.dismissDialog(),
                    a -> {
                        DialogUtils.dismissDialog();
                        clearAndFinish();
                    }).show();
        } else {

            // 练习类确认提示 非考试类提醒
            DialogUtils.showTopsDialog(this, "提示", "确定要退出练习？可在练习记录中查看",
                    "确定", "取消", a -> DialogUtils.dismissDialog(),
                    a -> {
                        DialogUtils.dismissDialog();
                        clearAndFinish();

                    }).show();
        }
    }

    /**
     * Stopping the timers before finish prevents the countdown from calling finishExam, and the
     * count-up task from posting updates, after the screen is gone.
     */
    private void clearAndFinish() {
        stopTimers();
        finish();
    }

    /**
     * Each timer is cancelled only if it was created. A cancelled Timer cannot be rescheduled,
     * which does not matter here because this is only called on the way out.
     */
    private void stopTimers() {
        if (time != null) {
            time.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public String getKaoShiType() {

        return param.kaoShiType;
    }

    public String getCacheExamId() {

        return cacheExamId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with a "position" extra, defaulting to 0, selects that page.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            selectQuestion(data.getIntExtra("position", 0));
        }
        // Result code 11 from a child screen closes this one as well.
        if (resultCode == 11) {
            clearAndFinish();
        }

    }

    /**
     * Seconds counted by the countdown's onTick and added to totalTime when caching or finishing.
     * It stays 0 in count-up mode, where totalTime itself advances.
     */
    public int mm = 0;

    /**
     * 考试启动
     **/
    public static void start(Context context, String examId, String packId, ExamDetail examDetail) {
        // Minimal NORMAL launch with no time or kaoShiType. Since time is null, initTimer counts
        // up, and the "" kaoShiType skips every "5" branch.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.examDetail = examDetail;
        param.reviewMode = EnumEQReviewMode.NORMAL;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * 混合练习启动
     *
     * @param context         上下文
     * @param courseId        课程id
     * @param examId          考试id
     * @param packId          练习id（激活包）
     * @param dateState       --
     * @param kaoShiType      考试类型 1：系统模考 2：项目模考 3：网课考试 4：在线考试 5混合考试
     * @param questionTypesId 做题类型
     * @param errorCount      选做题错题集次数
     */
    public static void start(Context context, String courseId, String examId, String packId,
                             String dateState, String kaoShiType,
                             String questionTypesId,
                             String errorCount) {
        // time "0" gives the count-up clock. With no recordId, onCreate starts a fresh attempt.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.courseId = courseId;
        param.time = "0";
        param.dateState = dateState;
        param.reviewMode = EnumEQReviewMode.NORMAL;
        param.kaoShiType = kaoShiType;
        param.errorCount = errorCount;
        param.questionTypesId = questionTypesId;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * 启动考试 根据记录id
     *
     * @param context    context
     * @param courseId   课程id
     * @param packId     试卷包id
     * @param time       时间
     * @param kaoShiType 类型
     * @param recordId   记录id answerRecordId==混合必填
     */
    public static void startWithRecord(Context context, String courseId, String packId, String time,
                                       String kaoShiType, String recordId) {
        // Stores time "0", so a resumed session counts up. A recordId other than empty or "-1"
        // makes onCreate load that record's history.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.courseId = courseId;
        param.packId = packId;
        param.time = "0";
        param.reviewMode = EnumEQReviewMode.NORMAL;
        param.kaoShiType = kaoShiType;
        param.recordId = recordId;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * 考试启动
     *
     * @param context    上下文
     * @param examId     考试id
     * @param packId     套餐
     * @param time       时长
     * @param kaoShiType 类型
     * @param taskId     --
     */
    public static void startKaoShi(Context context, String examId, String packId, String time,
                                   String kaoShiType, String taskId) {
        // EXAM mode. A time other than "0" makes initTimer run a countdown of that many minutes.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.taskId = taskId;
        param.time = time;
        param.kaoShiType = kaoShiType;
        param.reviewMode = EnumEQReviewMode.EXAM;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * 背题和检测 进入练习答题模式
     **/
    public static void startBeiTiAndCheck(Context context,
                                          String examId,
                                          String packId, String time,
                                          String answerMode,
                                          String kaoShiType,
                                          String taskId) {
        Debug.d("haomintest", "背题检测 正常模式式");

        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.taskId = taskId;
        param.packId = packId;
        param.kaoShiType = kaoShiType;
        param.answerMode = answerMode;
        // kaoShiType "12" selects CHECK with the given limit; any other value selects BEITI with
        // no limit. A null kaoShiType throws NullPointerException here.
        if (kaoShiType.equals("12")) {
//            检测
            param.time = time;
            param.reviewMode = EnumEQReviewMode.CHECK;
        } else {
//            背题
            param.time = "0";
            param.reviewMode = EnumEQReviewMode.BEITI;
        }
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    public static void startCheck1(Context context,
                                          String courseId,
                                          String examId,
                                          String packId, String time,
                                          String answerMode,
                                          String kaoShiType) {
        Debug.d("haomintest", "背题检测 缓存模式式startBeiTiAndCheck1 ");

        // Always CHECKCACHE, so onCreate loads the exam cache for examId.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.courseId = courseId;
        param.packId = packId;
        param.kaoShiType = kaoShiType;
        param.answerMode = answerMode;

            // time is fixed at "0", so this session counts up.
            param.time = "0";
            param.reviewMode = EnumEQReviewMode.CHECKCACHE;

        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }
    /**
     * 背题和检测 进入缓存模式式
     **/
    public static void startBeiTiAndCheckCache(Context context,
                                                String examId,
                                                String packId, String time,
                                                String answerMode,
                                                String kaoShiType,
                                                String taskId) {
        Debug.d("haomintest", "背题检测 缓存模式式");

        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.taskId = taskId;
        param.kaoShiType = kaoShiType;
        param.answerMode = answerMode;
        // Same split as startBeiTiAndCheck but for the cached modes, which onCreate serves from
        // getExamCache.
        if (kaoShiType.equals("12")) {
//            检测
            param.time = time;
            param.reviewMode = EnumEQReviewMode.CHECKCACHE;
        } else {
//            背题
            param.time = "0";
            param.reviewMode = EnumEQReviewMode.BEITICACHE;
        }

        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }


    /**
     * 缓存考试答案
     * {@link ExamQuestionActivity#onStartExam}
     **/
    public static void startCache(Context context, String examId, String packId, String time,
                                  String kaoShiType, String taskId) {
        // CACHE mode without a recordId. onCreate reads the exam cache unless kaoShiType is "5",
        // which reads the record history instead.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.time = time;
        param.taskId = taskId;
        param.kaoShiType = kaoShiType;
        param.reviewMode = EnumEQReviewMode.CACHE;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }


    /**
     * 测试
     **/
    public static void startTest(Context context, String examId, String packId, String time,
                                 String recordId, String kaoShiType) {
        // CACHE mode with a recordId, so a type "5" session can load its record history.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.time = time;
        param.recordId = recordId;
        param.kaoShiType = kaoShiType;
        param.reviewMode = EnumEQReviewMode.CACHE;

        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    public static void startHistory(Context context, List<ExamQuestion> questionList, int position, int historyType,
                                    Map<String, String> parentMap, String packId) {
        // The question list and parent map travel inside the Serializable Param, so they must be
        // serializable at runtime for the intent extra to work. HISTORY needs no request and opens
        // read-only at position.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param(questionList);
        param.position = position;
        param.historyType = historyType;
        param.reviewMode = EnumEQReviewMode.HISTORY;
        param.parentMap = parentMap;
        param.packId = packId;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * 错题集 启动
     **/
    public static void startErrorCol(Context context, String courseId, String examId, String packId, String questionTypesId) {
        // No time limit. onCreate starts an ERROR_COL attempt with these fields because this
        // overload sends no request object.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.packId = packId;
        param.examId = examId;
        param.courseId = courseId;
        param.reviewMode = EnumEQReviewMode.ERROR_COL;
        param.time = "0";
        param.questionTypesId = questionTypesId;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * 混合 练习 错题集启动
     **/
    public static void startErrorCol(Context context,TestStartRequestParm parm) {
        // The request object is sent both as Param fields and as its own extra. onCreate prefers
        // the object and calls startExamPram.
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.packId = parm.getPackId();
        param.examId = parm.getExamId();
        param.dateState = parm.getDateState();
        param.reviewMode = EnumEQReviewMode.ERROR_COL;
        param.errorCount = parm.getErrorCount();
        param.time = "0";
        param.questionTypesId = parm.getQuestionTypesId();
        intent.putExtra("extra_param", param);
        // Read in onCreate inside a try block, so a missing or unreadable value leaves the field
        // null.
        intent.putExtra("TestStartRequestParm", parm);
        context.startActivity(intent);
    }

    /**
     * 收藏启动
     **/
    public static void startCollection(Context context, String packId, String questionId,
                                       String questionTypesId, String weekState) {
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.packId = packId;
        param.time = "0";
        param.questionId = questionId;
        param.weekState = weekState;
        param.questionTypesId = questionTypesId;
        intent.putExtra("extra_param", param);
        // Set after putExtra yet still applied: the Bundle keeps a reference to the Serializable
        // and writes it out only when startActivity runs.
        param.reviewMode = EnumEQReviewMode.COLLECTION;
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing what the superclass just saved means a recreated activity restores no old
        // fragments or view state and starts again from its intent.
        outState.clear();
    }

    @Override
    protected void onDestroy() {
        // Stops the timers even when the activity is destroyed without going through
        // clearAndFinish.
        stopTimers();
        super.onDestroy();
    }

    public String getPackId() {
        // Returns "" when param is not set.
        if (param != null) {
            return param.packId;
        }
        return "";
    }

    /**
     * Written into the intent under "extra_param" by every factory. Each field, including
     * examDetail, must stay Serializable.
     */
    public static class Param implements Serializable {
        String opt;
        /**
         * 课程id
         **/
        String courseId;
        /**
         * 考试id
         **/
        String examId;
        /**
         * 试卷包id
         **/
        String packId;
        /**
         * 时间
         **/
        String time;
        /**
         * 模式
         **/
        EnumEQReviewMode reviewMode = EnumEQReviewMode.NORMAL;
        /**
         * 本地演示数据的时候用的
         **/
        List<ExamQuestion> questionList;

        /**
         * 本地演示数据的时候 指定的位置
         **/
        int position;

        /**
         * -1正常 0 取消 1背题
         **/
        String answerMode = "-1";

        /**
         * 考试类型 1：系统模考 2：项目模考 3：网课考试 4：在线考试 5混合考试
         **/
        String kaoShiType = "";

        /**
         * 选做题错题集次数
         **/
        String errorCount;
        /**
         * 答题记录id
         **/
        String recordId;

        /**
         * 题目类型id
         **/
        String questionTypesId = "-1";
        /**
         * 收藏时指定的题目id
         **/
        String questionId = "-1";

        int historyType;

        /**
         * Sent to collectStart and to the history screen in COLLECTION mode.
         */
        String weekState;

        /**
         * 混合 xx天内
         **/
        String dateState;
        /**
         * Parent map used in HISTORY mode. Other modes receive theirs as the onStartExam argument.
         */
        Map<String, String> parentMap;
        /**
         * Sent with startExams in EXAM, BEITI and CHECK modes.
         */
        String taskId;
        /**
         * 对象
         **/
        ExamDetail examDetail=new ExamDetail();

        public Param() {
        }

        /**
         * Used by startHistory so the questions come from the intent rather than a request.
         */
        public Param(List<ExamQuestion> questionList) {
            this.questionList = questionList;
        }
    }
}
