/*
 * Runs one exam session over a list of questions, one page per question, in one of four modes
 * taken from the Param extra: NORMAL starts a new exam, CACHE resumes saved answers, HISTORY shows
 * a given list read-only, and ERROR_COL reviews collected wrong answers, where the current one can
 * be removed. The presenter loads the questions and calls back onStartExam, which builds the
 * fragments and the pager, picks the opening page and starts the countdown. Answers are cached
 * through the presenter before the answer sheet opens and before submitting. The timer, the submit
 * dialog and the answer sheet's result all end in finishExam or clearAndFinish, and each of these
 * paths cancels the timer.
 */
package com.galnevex.studyplatform.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.enums.EnumEQReviewMode;
import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.fragment.ExamQuestionFragment;
import com.galnevex.studyplatform.model.ExamDetail;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.present.ExamQuestionPresent;
import com.galnevex.studyplatform.syinterface.IExamQuestionView;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.SlideViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_exam_question)
public class ExamQuestionActivity extends BaseActivity implements IExamQuestionView {

    /**
     * Carries everything a launch needs in one Serializable extra under "extra_param"; each start
     * method fills only the fields its mode reads, so examId is null in HISTORY and ERROR_COL.
     */
    public static class Param implements Serializable {
        String examId;
        String packId;
        String opt;//练习出错时需要

        int position;//从答题卡跳转对应题目

        /**
         * Defaults to NORMAL, but every start method sets the mode explicitly.
         */
        EnumEQReviewMode reviewMode = EnumEQReviewMode.NORMAL;

        /**
         * Supplies getAnswerTime for the timer; only NORMAL and CACHE launches pass a real detail,
         * and only those modes start a timer.
         */
        ExamDetail examDetail = new ExamDetail();

        List<ExamQuestion> questionList;

        public Param() {
        }

        public Param(List<ExamQuestion> questionList) {
            this.questionList = questionList;
        }
    }

    private Param param;
    private ExamQuestionPresent present;

    private ArrayList<Fragment> fragmentList;
    /**
     * Null in read-only modes, so every cancel path checks it first.
     */
    private CountDownTimer time;
    /**
     * Stays null until onStartExam runs, and submit, record and back treat null as "not loaded
     * yet".
     */
    private List<ExamQuestion> questions;
    /**
     * Null in HISTORY, where onStartExam is called directly without a record.
     */
    private String recordId;

    @ViewInject(R.id.viewpager)
    private SlideViewPager viewPager;
    @ViewInject(R.id.submit)
    private TextView submitText;
    @ViewInject(R.id.time)
    private TextView timeText;

    @ViewInject(R.id.record)
    private ImageView recordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        param = (Param) getIntent().getSerializableExtra("extra_param");
        present = new ExamQuestionPresent(this, this);
        // NORMAL and CACHE load asynchronously behind a wait dialog that onStartExam closes;
        // HISTORY already has its list and builds the pages at once, before initUI.
        switch (param.reviewMode){
            case NORMAL:
                showWaitDialog("加载中...");
                present.startExam(param.examId, param.packId);
                break;
            case CACHE:
                showWaitDialog("加载中...");
                present.getExamCache(param.examId);
                break;
            case HISTORY:
                onStartExam(null, param.questionList);
                break;
            case ERROR_COL:
                present.getErrorCollection(param.packId, param.opt);
                break;
        }
        initUI();
    }

    /**
     * Read-only modes are HISTORY and ERROR_COL; only the exam modes call setNoScroll(true), and
     * in read-only modes the submit button becomes "remove" for ERROR_COL or is hidden along with
     * the record button for HISTORY.
     */
    private void initUI(){
        //init slide viewpager
        if(!isReadOnlyMode()){
            viewPager.setNoScroll(true);
        }else{
            if(param.reviewMode == EnumEQReviewMode.ERROR_COL){
                submitText.setText("移除");
            }else{
                submitText.setVisibility(View.GONE);
                recordText.setVisibility(View.GONE);
            }
        }
    }

    @Event(R.id.record)
    private void showRecord(View view){
        if(questions != null){
            // Saves the answer on the current page before the answer sheet opens, so the sheet
            // sees it; the sheet's result comes back through onActivityResult.
            ExamQuestion question = questions.get(viewPager.getCurrentItem());
            present.cache(param.examId, recordId, question.getQuestionId(), question.getAnswer());
            ExamAnswerSheetActivity.start(this, param.packId, param.examId, recordId, questions, param.reviewMode);
        }
    }

    @Override
    public void onStartExam(final String recordId, final List<ExamQuestion> questions) {
        this.questions = questions;
        this.recordId = recordId;
        fragmentList = new ArrayList<>();
        for(ExamQuestion question : questions){
            ExamQuestionFragment frag = new ExamQuestionFragment();
            frag.setReviewMode(param.reviewMode);
            frag.setQuestion(param.examId, recordId, question);
            // The position is recomputed in onPageSelected, since a page's progress is refreshed
            // whenever it is selected.
            frag.setProgress(questions.indexOf(question), questions.size());
            fragmentList.add(frag);
        }
        this.viewPager.setOffscreenPageLimit(5);
        this.viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        //update the progress shown by the selected page
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ExamQuestionFragment fragment = (ExamQuestionFragment) fragmentList.get(i);
                fragment.setProgress(i, fragmentList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Scans backwards for the last answered question and opens the one after it; with 10
        // questions and index 3 the last answered, page 4 opens, but if index 9 is answered page 9
        // stays, since there is no page 10. With no answers, no page change is requested.
        if(param.reviewMode == EnumEQReviewMode.CACHE){//jump to the question after the last answered one
            for(int i = questions.size() - 1; i >= 0; --i){
                ExamQuestion question = questions.get(i);
                if(!StringUtil.isEmpty(question.getAnswer())){
                    viewPager.setCurrentItem(i == questions.size() - 1 ? i : i + 1);
                    break;
                }
            }
        }else{
            viewPager.setCurrentItem(param.position);
        }

        //init timer
        initTimer();
        closeWaitDialog();
    }

    private void initTimer(){
        if(!isReadOnlyMode()){
            // Answer time is read as whole minutes and turned into milliseconds, so "30" gives
            // 1,800,000 ms ticking once a second; the value must parse as an integer.
            time = new CountDownTimer(Integer.valueOf(param.examDetail.getAnswerTime()) * 60 * 1000, 1000) {
                @Override
                public void onTick(long mills) {
                    timeText.setText(CommonTools.getTime4hour2(mills));
                }

                @Override
                public void onFinish() {
                    timeText.setText(CommonTools.getTime4hour2(0));
                    // When time runs out the exam is submitted without a dialog, with whatever
                    // answers the questions hold.
                    present.finishExam(param.examId, param.packId, recordId, questions);
                }
            };
            time.start();
        }
    }

    @Override
    public void onFinishExam(List<ExamQuestion> list) {
        // Cancels the timer before leaving, so its onFinish cannot submit a second time, then
        // shows this exam's history.
        clearAndFinish();
        ExamHistoryActivity.start(this, param.examId);
    }

    @Override
    public void onCache() {

    }

    @Override
    public void onRemoveErrorQuestion() {
        CommonTools.alertSucc(this, "删除成功");
        // The question and its fragment are removed at the same index, which keeps the two lists
        // aligned.
        questions.remove(viewPager.getCurrentItem());
        fragmentList.remove(viewPager.getCurrentItem());

        if(questions.isEmpty()){
            clearAndFinish();
        }
        // Clamps the page to the shortened list; with 5 questions on index 4, one removal leaves
        // 4, so the page becomes 3.
        param.position = viewPager.getCurrentItem() >= questions.size() ? questions.size() - 1 : viewPager.getCurrentItem();
        onStartExam(recordId, questions);
    }

    public void selectQuestion(int index){
        // Ignores indexes outside the pager, such as a stale position from the answer sheet.
        if(index >= 0 && index < viewPager.getAdapter().getCount()){
            viewPager.setCurrentItem(index);
        }
    }

    public void submitExam(){
        int noAnswerCount = 0;
        boolean hasAnswer = false;
        for(ExamQuestion question : questions){
            // Only questions with state NONE that hold an answer are cached here, so the answers
            // reach the presenter before finishExam.
            if(question.getState() == EnumEQState.NONE && !StringUtil.isEmpty(question.getAnswer())){
                present.cache(param.examId, recordId, question.getQuestionId(), question.getAnswer());
            }
            if(StringUtil.isEmpty(question.getAnswer())){
                noAnswerCount++;
            }else{
                hasAnswer = true;
            }
        }
        // Submitting needs at least one answer; otherwise an error is shown and no dialog opens.
        if(!hasAnswer){
            CommonTools.alertError(this, "您还一道题都没做");
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_submit_exam, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        ViewHelper helper = new ViewHelper(view);
        if(noAnswerCount > 0){
            helper.setText(R.id.prompt, "您还剩" + noAnswerCount + "题没有做");
        }else{
            helper.setText(R.id.prompt, "是否继续交卷");
        }

        helper.setOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        helper.setOnClickListener(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog("提交中...");
                // The wait dialog shown here is closed only by leaving, through onFinishExam.
                present.finishExam(param.examId, param.packId, recordId, questions);
                alertDialog.dismiss();
            }
        });
    }

    @Event(R.id.submit)
    private void submit(View view){
        // Ignores taps until onStartExam has loaded the questions.
        if(questions == null){
            return;
        }
        if(isReadOnlyMode()){
            removeErrorQuestion();
        }else{
            submitExam();
        }
    }

    /**
     * True for HISTORY and ERROR_COL; in these modes no timer runs and the submit button removes a
     * question instead of submitting.
     */
    boolean isReadOnlyMode(){
        return param.reviewMode == EnumEQReviewMode.HISTORY || param.reviewMode == EnumEQReviewMode.ERROR_COL;
    }

    void removeErrorQuestion(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exam_delete_error, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        ViewHelper helper = new ViewHelper(view);
        helper.setOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        helper.setOnClickListener(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamQuestion question = questions.get(viewPager.getCurrentItem());
                // Removal goes through the presenter by the question's id, and the lists change
                // only in onRemoveErrorQuestion once it succeeds.
                present.removeErrorQuestion(question.getId());
                alertDialog.dismiss();
            }
        });
    }

    @Event(R.id.back)
    private void goBack(View view){
        back();
    }

    @Override
    public void back() {
        // Read-only screens and exams not yet loaded close at once; a running exam asks first and
        // shows how many questions are unanswered.
        if(isReadOnlyMode()){
            super.back();
        }else{
            if(questions == null){
                super.back();
            }else{
                int noAnswerCount = 0;
                for(ExamQuestion question : questions){
                    if(StringUtil.isEmpty(question.getAnswer())){
                        noAnswerCount ++;
                    }
                }
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_close_exam, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view);
                builder.setCancelable(true);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();

                ViewHelper helper = new ViewHelper(view);
                helper.setText(R.id.prompt, "您还剩" + noAnswerCount + "题未做, 确定退出吗");
                helper.setOnClickListener(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                helper.setOnClickListener(R.id.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Leaving this way does not submit; the timer is cancelled and the answers
                        // stay as the presenter last cached them.
                        clearAndFinish();
                    }
                });
            }
        }
    }

    private void clearAndFinish(){
        if(time != null){
            time.cancel();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels here too, since the system can destroy the activity without going through
        // clearAndFinish.
        if(time != null){
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //select current exam from cardsheet
        if(resultCode == RESULT_OK){
            // RESULT_OK means the answer sheet picked a question, with index 0 if none was sent;
            // result code 11 ends the exam and opens its history, like onFinishExam.
            int index = data.getIntExtra("position", 0);
            selectQuestion(index);

        }else if(resultCode == 11){
            clearAndFinish();
            ExamHistoryActivity.start(this, param.examId);
        }
    }

    public static void start(Context context, String examId, String packId, ExamDetail examDetail){
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.examDetail = examDetail;
        param.reviewMode = EnumEQReviewMode.NORMAL;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    public static void startCache(Context context, String examId, String packId, ExamDetail examDetail){
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.examId = examId;
        param.packId = packId;
        param.examDetail = examDetail;
        param.reviewMode = EnumEQReviewMode.CACHE;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * The list is shown as given, with no exam id or record, starting on the given page.
     */
    public static void startHistory(Context context, List<ExamQuestion> questionList, int position){
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param(questionList);
        param.position = position;
        param.reviewMode = EnumEQReviewMode.HISTORY;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }

    /**
     * Only packId and opt are set, and the presenter fetches the collected wrong questions from
     * these.
     */
    public static void startErrorCol(Context context, String packId, String opt){
        Intent intent = new Intent(context, ExamQuestionActivity.class);
        Param param = new Param();
        param.packId = packId;
        param.opt = opt;
        param.reviewMode = EnumEQReviewMode.ERROR_COL;
        intent.putExtra("extra_param", param);
        context.startActivity(intent);
    }
}
