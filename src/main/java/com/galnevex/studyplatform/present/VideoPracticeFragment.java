/*
 * Shows a course video's practice quiz as a list of question rows, lets the user answer them, and
 * submits the answers through VideoPracticePresent. setExam stores the pack and exam ids,
 * onActivityCreated builds the outer adapter and asks the presenter for questions, and
 * onGetPractice fills the shared questions list and decides review mode. Each row is rendered
 * either as an option list with its own adapter or as a text field, and option clicks save answers
 * to the server one at a time. After a submit, onFinishExam reloads the list in review mode with
 * right and wrong marks.
 */
package com.galnevex.studyplatform.present;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.orhanobut.simplelistview.SimpleListView;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;
import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.model.EnumQuestionType;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.modelx.ExamQuestionOption;
import com.galnevex.studyplatform.syinterface.IVideoPracticeView;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout fields below are filled by xUtils injection in onCreateView, so they are null until
 * that call returns.
 */
@ContentView(R.layout.fragment_video_practice1)
public class VideoPracticeFragment extends BaseFragment implements IVideoPracticeView {

    @ViewInject(R.id.listview)
    SimpleListView         listView;
    @ViewInject(R.id.content_layout)
    LinearLayout contentLayout;
    @ViewInject(R.id.empty_layout)
    FrameLayout  emptyLayout;
    @ViewInject(R.id.submit)
    TextView               submitText;
    @ViewInject(R.id.lock_bg)
    ImageView lockBgImage;

    /**
     * Set in onActivityCreated; setExam checks it for null to tell whether the views and presenter
     * are ready yet.
     */
    private CourseVideoActivity activity;

    private String examId;
    private String packId;

    /**
     * Option letters by row position. Rows past the end of this array continue the alphabet.
     */
    private String[] optionArr = {"A", "B", "C", "D"};

    /**
     * Record id returned with the practice load; it is sent with every per-question save and with
     * the final submit.
     */
    private String recordId;

    /**
     * Backing list of the outer adapter; it is refilled in place with clear and addAll, so the
     * adapter keeps reading the same list object.
     */
    private List<ExamQuestion> questions = new ArrayList<ExamQuestion>();
    private QuickAdapter<ExamQuestion> questionQuickAdapter;

    /**
     * True when the loaded questions already carry a right answer, or after a submit returns;
     * every row render reads it to show the analysis and to block further answering.
     */
    private boolean isReviewMode = false;

    private Handler handler = new Handler();

    private VideoPracticePresent videoPracticePresent;

    /**
     * Answer fields that currently have focus, added and removed by the focus listener in
     * initWriteView, so their focus can be cleared when the keyboard hides or an option is tapped.
     */
    private List<EditText> editList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named by ContentView and fills the ViewInject fields before
        // returning the root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment must be hosted by CourseVideoActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (CourseVideoActivity) getActivity();

        // Outer adapter with one row per question, re-rendered whenever the questions list is
        // notified.
        questionQuickAdapter = new QuickAdapter<ExamQuestion>(activity, R.layout.adpter_video_practice, questions) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final ExamQuestion question) {
                Debug.d("BaseQuickAdapter", "question list item convert " + question.getTopic());

                // The title is the one-based position and topic, e.g. the first row reads "1, "
                // followed by its topic after the leading spaces.
                helper.setText(R.id.title, "          " + (helper.getPosition() + 1) + ", " + question.getTopic());

                // Judgement questions share the single-select label, badge and option list
                // rendering.
                switch (question.getQuestionTypesId()) {
                    case ANSWER_WRITE:
                        helper.setText(R.id.type, "简答");
                        helper.setBackgroundRes(R.id.type, R.mipmap.ic_video_practice_type_input);
                        initWriteView(helper, question);
                        break;
                    case SINGLE_SELECT:
                    case JUDEG:
                        helper.setText(R.id.type, "单选");
                        helper.setBackgroundRes(R.id.type, R.mipmap.ic_video_practice_type_single);
                        initSelectView(helper, question);
                        break;
                    case MULTI_SELECT:
                        helper.setText(R.id.type, "多选");
                        helper.setBackgroundRes(R.id.type, R.mipmap.ic_video_practice_type_multi);
                        initSelectView(helper, question);
                        break;
                }
            }
        };

        listView.setAdapter(questionQuickAdapter);

        // The presenter is created only after activity is set, so setExam calls from this point on
        // reach the server directly.
        videoPracticePresent = new VideoPracticePresent(activity, this);

        // An empty exam id or "0" means there is no practice: the tab is hidden and the empty
        // layout replaces the content instead of requesting questions.
        if (StringUtil.isEmpty(examId) || examId.equals("0")) {
            activity.showPracticeTab(false);
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            videoPracticePresent.getPractice(packId, examId);
        }

        KeyBoardUtil.setListener(activity, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // When the soft keyboard closes, focused answer fields lose focus, which through
                // their focus listener shows the activity's comment input again.
                for (EditText editText : editList) {
                    editText.clearFocus();
                }
            }
        });

    }

    /**
     * Can run before or after onActivityCreated. Before it, activity and presenter are still null,
     * so only the ids are stored and onActivityCreated later uses them; after it, an empty or "0"
     * id shows the empty state, and any other id hides the content and reloads the questions.
     */
    public void setExam(String packId, String examId) {
        this.packId = packId;
        this.examId = examId;

        if (StringUtil.isEmpty(examId) || examId.equals("0")) {
            if (activity != null) {
                activity.showPracticeTab(false);
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                submitText.setVisibility(View.GONE);
                return;
            }
        }
        if (videoPracticePresent != null) {
            videoPracticePresent.getPractice(packId, examId);
            contentLayout.setVisibility(View.GONE);
        }
    }

    private String getStudyProgressStr(int studyProgress, int studyTime) {
        return studyProgress / 60 + ":" + studyProgress % 60 + "/" + studyTime / 60 + ":" + studyTime % 60;
    }

    private String getStudyTimeStr(int studyTime) {
        return studyTime / 60 + "分" + studyTime % 60 + "秒";
    }

    @Override
    public void onGetPractice(String recordId, final List<ExamQuestion> questions) {
        activity.showWaitDialog("加载中...");

        activity.showPracticeTab(!questions.isEmpty());

        if (questions.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            submitText.setVisibility(View.GONE);
            activity.closeWaitDialog();
        } else {
            // Review mode is decided from the first question alone: a non-empty raw right answer
            // there switches every row to showing marks instead of editable choices.
            isReviewMode = !StringUtil.isEmpty(questions.get(0).getRawRightAnser());
            contentLayout.setVisibility(View.VISIBLE);
            submitText.setVisibility(isReviewMode ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            this.recordId = recordId;

            this.questions.clear();
            this.questions.addAll(questions);
            questionQuickAdapter.notifyDataSetChanged();

            // The wait dialog is closed after 10 ms per question; e.g. 25 questions keep it open
            // for 250 ms.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.closeWaitDialog();
                }
            }, questions.size() * 10);
        }
    }

    /**
     * Binds a choice question's row: the reference answer, the user's answer text, and a nested
     * option list whose adapter and click listener close over this question.
     */
    private void initSelectView(BaseAdapterHelper helper, final ExamQuestion question) {
        // The analysis block with the standard answer and explanation is visible only in review
        // mode.
        helper.setVisible(R.id.analyse_answer_layout, isReviewMode);
        helper.setVisible(R.id.option_answer_layout, true);
        helper.setVisible(R.id.analyse_answer, true);
        helper.setText(R.id.standard_answer, question.getRightAnswer());

        helper.setText(R.id.my_answer, "，我的答案 " + (question.getAnswer() == null ? "" : question.getAnswer()));
        helper.setText(R.id.analyse_answer, StringUtil.isEmpty(question.getAnswerAnalysis()) ? "无" : question.getAnswerAnalysis());

        // Judgement answers are stored as "true" or "false" by the click handler and shown as the
        // letters A and B; any other value shows nothing.
        if (question.getQuestionTypesId() == EnumQuestionType.JUDEG) {
            String myAnswer = "";
            if ("false".equals(question.getAnswer())) {
                myAnswer = "B";
            } else if ("true".equals(question.getAnswer())) {
                myAnswer = "A";
            }
            helper.setText(R.id.my_answer, "，我的答案 " + myAnswer);
        } else {
            helper.setText(R.id.my_answer, "，我的答案 " + (question.getAnswer() != null ? question.getAnswer() : ""));
        }

        helper.setVisible(R.id.listview, true);
        helper.setVisible(R.id.input, false);

        // options carries the user's checked flags and is changed in place by the click listener
        // below.
        final List<ExamQuestionOption> options = question.getMyOptionList();
        final List<ExamQuestionOption> rightOptionList = question.getRightOptionList();

        SimpleListView answerListView = helper.getView(R.id.listview);

        final QuickAdapter<ExamQuestionOption> adapterQuick = new QuickAdapter<ExamQuestionOption>(activity, R.layout.adapter_video_practice_answer, options) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamQuestionOption questionOption) {
                // Rows past the array use the alphabet directly; e.g. position 4 gives (char)('A'
                // + 4), which is "E".
                helper.setText(R.id.option, helper.getPosition() < optionArr.length ? optionArr[helper.getPosition()] : String.valueOf((char) ('A' + helper.getPosition())));
                helper.setText(R.id.answer, questionOption.getAnswer());

                // The right-answer list is read by row index, so it must be at least as long as
                // the option list and in the same order; a shorter list throws
                // IndexOutOfBoundsException here.
                ExamQuestionOption rightOption = rightOptionList.get(helper.getPosition());
                // In review mode the letter is replaced by an icon: chosen and unchosen right
                // options both get the right mark, a chosen wrong option gets the wrong mark, and
                // the rest keep the plain single or multi style.
                if (isReviewMode) {
                    if (questionOption.isChecked()) {// 被选中

                        helper.setText(R.id.option, null);

                        if (rightOption.isChecked()) {// 正确答案，对勾
                            helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_right);
                            helper.setTextColor(R.id.answer, 0xFF46BB36);

                        } else {// 错误答案，错按钮
                            helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_wrong);
                            helper.setTextColor(R.id.answer, 0xFFF65948);
                        }
                    } else {// 没有选中
                        if (rightOption.isChecked()) {// 正确答案，对勾
                            helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_right);
                            helper.setText(R.id.option, null);
                            helper.setTextColor(R.id.answer, 0xFF46BB36);
                        } else {// 普通状态
                            switch (question.getQuestionTypesId()) {
                                case SINGLE_SELECT:
                                case JUDEG:
                                    helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_select);
                                    break;
                                case MULTI_SELECT:
                                    helper.setBackgroundRes(R.id.option, R.drawable.bg_ffffff_000000_4_layer_list);
                                    break;
                            }
                            helper.setTextColor(R.id.option, 0xFF666666);
                        }
                    }
                } else {
                    // While answering, checked options get the filled style and a white letter;
                    // single and judgement use one set of images, multi-select a separate set of
                    // drawables.
                    if (questionOption.isChecked()) {
                        helper.setTextColor(R.id.option, 0xFFFFFFFF);
                        switch (question.getQuestionTypesId()) {
                            case SINGLE_SELECT:
                            case JUDEG:
                                helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_selected);
                                break;
                            case MULTI_SELECT:
                                helper.setBackgroundRes(R.id.option, R.drawable.bg_d7dbde_4_shape);
                                break;
                        }
                    } else {
                        switch (question.getQuestionTypesId()) {
                            case SINGLE_SELECT:
                            case JUDEG:
                                helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_select);
                                break;
                            case MULTI_SELECT:
                                helper.setBackgroundRes(R.id.option, R.drawable.bg_ffffff_000000_4_layer_list);
                                break;
                        }
                        helper.setTextColor(R.id.option, 0xFF666666);
                    }
                }
            }
        };

        answerListView.setAdapter(adapterQuick);

        answerListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {

            }
        });

        // Taps are ignored in review mode; otherwise the tapped option is updated, the answer is
        // rebuilt and saved to the server, and the nested list is redrawn.
        answerListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                ExamQuestionOption clickItem = options.get(position);

                if (isReviewMode) {
                    return;
                }

                //失去焦点
                for (EditText editText : editList) {
                    editText.clearFocus();
                }

                ViewHelper helper = new ViewHelper(view);
                // Single and judgement allow one choice, so every other option is unchecked before
                // the tapped one is set.
                if (question.getQuestionTypesId() == EnumQuestionType.JUDEG || question.getQuestionTypesId() == EnumQuestionType.SINGLE_SELECT) {
                    for (ExamQuestionOption questionOption : options) {
                        if (questionOption != clickItem) {
                            questionOption.setChecked(false);
                        }
                    }
                }

                // Each case stores the answer on the question and sends it at once with cache.
                // Single stores the option's sign; judgement stores "true" for the first row and
                // "false" for any other; multi toggles the tapped option and stores all checked
                // signs joined.
                switch (question.getQuestionTypesId()) {
                    case SINGLE_SELECT:
                        clickItem.setChecked(true);
                        if (clickItem.isChecked()) {
                            question.setAnswer(clickItem.getSign());
                            videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
                        } else {
                            question.setAnswer(null);
                        }
                        break;
                    case JUDEG:
                        clickItem.setChecked(true);
                        if (clickItem.isChecked()) {
                            question.setAnswer(position == 0 ? "true" : "false");
                            videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
                        } else {
                            question.setAnswer(null);
                        }
                        break;
                    case MULTI_SELECT:
                        clickItem.setChecked(!clickItem.isChecked());
                        question.setAnswer(buildMultiAnswer(options));
                        videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
                        break;
                }

                // The whole nested list is redrawn because rows other than the tapped one may have
                // been unchecked.
                adapterQuick.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a written-answer row: hides the option list and the user-answer line, shows the text
     * field, and keeps the question's answer in step with what is typed.
     */
    private void initWriteView(BaseAdapterHelper helper, final ExamQuestion question) {
        helper.setVisible(R.id.analyse_answer_layout, isReviewMode);
        helper.setVisible(R.id.option_answer_layout, true);
        helper.setVisible(R.id.my_answer, false);
        helper.setText(R.id.analyse_answer, StringUtil.isEmpty(question.getAnswerAnalysis()) ? "无" : question.getAnswerAnalysis());
        helper.setText(R.id.standard_answer, question.getRightAnswer());

        helper.setVisible(R.id.listview, false);
        helper.setVisible(R.id.input, true);
        final EditText inputEdit = helper.getView(R.id.input);
        // In review mode the field is locked and shows the stored answer; outside review mode its
        // text is left as the view already holds it.
        if (isReviewMode) {
            inputEdit.setEnabled(false);
            inputEdit.setText(question.getAnswer());
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text is stored on the question only; it is sent to the server by submit,
                // not here.
                if (s.length() > 0) {
                    question.setAnswer(s.toString());
                }
            }
        });
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The activity's comment input is hidden while an answer field has focus and shown
                // again when it loses focus.
                activity.setCommentEditVisible(!hasFocus);
                if (hasFocus) {
                    editList.add(inputEdit);
                } else {
                    editList.remove(inputEdit);
                }
            }
        });
    }

    /**
     * Joins the signs of checked options in list order; e.g. options with signs A, B, C where A
     * and C are checked give "AC", and none checked gives an empty string.
     */
    private String buildMultiAnswer(List<ExamQuestionOption> options) {
        StringBuffer buffer = new StringBuffer();

        for (ExamQuestionOption option : options) {
            if (option.isChecked()) {
                buffer.append(option.getSign());
            }
        }

        return buffer.toString();
    }

    @Override
    public void onCache() {

    }

    @Override
    public void onFinishExam(List<ExamQuestion> questions) {
        isReviewMode = true;
        submitText.setVisibility(View.GONE);

        if (questions.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            this.questions.clear();
            this.questions.addAll(questions);
            questionQuickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bound by the xUtils Event annotation to clicks on the submit view.
     */
    @Event(R.id.submit)
    private void submit(View view) {

        // The analytics event is sent only when a logged-in user has a student id.
        if (User.getUser(getContext()) != null && User.getUser(getContext()).getStudentId() != null){
            UmengUtil.eventObjectVideoPractise(getActivity(), examId, User.getUser(getContext()).getStudentId());
        }

        int selected = 0;
        int unSelected = 0;

        // Answers of questions in state NONE are saved again before the dialog; an answer over
        // 1000 characters shows an error and stops the submit, leaving earlier questions in the
        // loop already saved.
        for (ExamQuestion question : questions) {
            if (question.getState() == EnumEQState.NONE && !StringUtil.isEmpty(question.getAnswer())) {
                if (question.getAnswer().length() > 1000){
                    CommonTools.alertError(activity, "回答不能超过1000字符");
                    return;
                }else
                    videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
            }

            if (StringUtil.isEmpty(question.getAnswer())) {
                unSelected++;
            } else {
                // selected is a flag, not a count; unSelected counts questions with an empty
                // answer, e.g. 5 questions with 2 answered give 3.
                selected = 1;
            }
        }

        // With no answered question the submit stops with an error and no dialog is shown.
        if (selected == 0) {
            CommonTools.alertError(activity, "您还一道题都没做");
            return;
        }

        View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_exam, null);

        AlertDialog.Builder meassageWarn = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).setView(view1);
        meassageWarn.setCancelable(true);
        final AlertDialog dialog = meassageWarn.create();
        dialog.show();

        ViewHelper helper = new ViewHelper(view1);

        // The prompt names the unanswered count, or asks for confirmation when every question is
        // answered.
        if (unSelected > 0) {
            helper.setText(R.id.prompt, "您还剩" + unSelected + "题没有做");
        } else {
            helper.setText(R.id.prompt, "是否继续交卷");
        }

        helper.setOnClickListener(R.id.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }

        );

        // Confirming shows a wait dialog and sends every answer; the graded result comes back
        // through onFinishExam.
        helper.setOnClickListener(R.id.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showWaitDialog("提交中...");
                        videoPracticePresent.finishExam(examId, packId, recordId, questions);
                        dialog.dismiss();
                    }
                }

        );
    }
}
