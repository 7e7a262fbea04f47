/*
 * Shows the practice quiz for a course video as a RecyclerView of questions, and handles
 * answering, local caching and submission. Each row shows either a tappable option list (judge,
 * single or multi select) or a free-text input, chosen by question type. The presenter loads
 * questions through getPractice and returns them to onGetPractice; each change to an option answer
 * is passed to the presenter's cache. Submit counts answered questions, asks for confirmation,
 * then calls finishExam, whose result in onFinishExam switches to review mode. State shared across
 * these steps: the ids, the questions list, isReviewMode and editList.
 */
package com.galnevex.studyplatform.fragment.video;

import android.graphics.Color;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.orhanobut.simplelistview.SimpleListView;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.model.EnumQuestionType;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.modelx.ExamQuestionOption;
import com.galnevex.studyplatform.present.VideoPracticePresent;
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

import javax.inject.Inject;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_video_practice)
public class TCVideoPracticeFragment extends BaseFragment implements IVideoPracticeView {
    /**
     * Set in onActivityCreated by casting the host, so the fragment only works inside
     * TC_CourseVideoActivity. It stays null before that, which setExam relies on to tell whether
     * setup has run.
     */
    private TC_CourseVideoActivity activity;

    private VideoPracticePresent videoPracticePresent;

    @ViewInject(R.id.listview)
    RecyclerView listView;
    private PriseActionAdapter questionQuickAdapter;

    private String examId;
    private String packId;
    private String recordId;
    /**
     * Letters shown in option rows by position, so row 2 shows "C".
     */
    private String[] optionArr = new String[]{"A", "B", "C", "D"};

    /**
     * The list last received from the presenter. submit walks it to count and re-cache answers,
     * and passes it to finishExam.
     */
    private List<ExamQuestion> questions = new ArrayList<>();
    /**
     * When true, option clicks do nothing, the submit button is hidden, text inputs are disabled,
     * and rows show analysis with right and wrong marks.
     */
    private boolean isReviewMode = false;

    @ViewInject(R.id.empty_layout)
    FrameLayout emptyLayout;

    @ViewInject(R.id.submit)
    TextView submitText;

    @ViewInject(R.id.lock_bg)
    ImageView lockBgImage;

    private Handler handler = new Handler();

    /**
     * Text inputs that currently have focus. Rows add themselves on focus gain and remove
     * themselves on focus loss.
     */
    private List<EditText> editList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host is needed as TC_CourseVideoActivity for showPracticeTab, wait dialogs and the
        // comment box; any other host throws ClassCastException here.
        activity = (TC_CourseVideoActivity) getActivity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        questionQuickAdapter = new PriseActionAdapter();
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(questionQuickAdapter);

        videoPracticePresent = new VideoPracticePresent(activity, this);

        // An examId that is empty or "0" means there is no practice: the tab is hidden and the
        // empty layout shown. Otherwise the ids already stored by an earlier setExam are used to
        // load questions.
        if (StringUtil.isEmpty(examId) || examId.equals("0")) {
            activity.showPracticeTab(false);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            videoPracticePresent.getPractice(packId, examId);
        }

        // When the soft keyboard hides, focus is cleared from each focused input, so their focus
        // listeners run and show the activity's comment box again.
        KeyBoardUtil.setListener(activity, new KeyBoardUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                for (EditText editText : editList) {
                    editText.clearFocus();
                }
            }
        });
    }

    /**
     * May run before or after onActivityCreated. Before it, activity and the presenter are null,
     * so only the ids are stored and onActivityCreated loads them. After it, an empty or "0"
     * examId shows the empty state, and any other examId reloads.
     */
    public void setExam(String packId, String examId) {
        this.packId = packId;
        this.examId = examId;
        if ((StringUtil.isEmpty(examId) || examId.equals("0")) && activity != null) {
            activity.showPracticeTab(false);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            submitText.setVisibility(View.GONE);
        } else {
            if (videoPracticePresent != null) {
                videoPracticePresent.getPractice(packId, examId);
                // The list stays hidden until onGetPractice makes it visible again with the new
                // questions.
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetPractice(String recordId, List<ExamQuestion> list) {
        // A null list and an empty list both hide the practice tab and show the empty layout. Only
        // a non-empty list continues.
        if (list == null) {
            activity.showPracticeTab(false);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            submitText.setVisibility(View.GONE);
            return;
        }
        activity.showPracticeTab(!list.isEmpty());
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            submitText.setVisibility(View.GONE);
            return;
        }
        // Only the first question decides the mode for the whole list: a non-empty raw right
        // answer there puts every row into review mode.
        isReviewMode = !StringUtil.isEmpty(list.get(0).getRawRightAnser());
        listView.setVisibility(View.VISIBLE);
        submitText.setVisibility(isReviewMode ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        this.recordId = recordId;
        questions.clear();
        questions.addAll(list);
        questionQuickAdapter.setList(list);
        // The wait dialog closes after a delay of 10 ms per question, e.g. 30 questions wait 300
        // ms.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.closeWaitDialog();
            }
        }, list.size() * 10);
    }

    /**
     * Binds an option question row. A new option adapter is built on each bind over
     * question.getMyOptionList(), so a recycled row redraws entirely from the checked flags and
     * answer stored on the model.
     */
    private void initSelectView(BaseViewHolder helper, final ExamQuestion question) {
        if (isReviewMode) {
            helper.setVisible(R.id.analyse_answer_layout, true);
        } else {
            helper.setGone(R.id.analyse_answer_layout, true);
        }
        helper.setVisible(R.id.option_answer_layout, true);
        helper.setVisible(R.id.analyse_answer, true);
        helper.setText(R.id.standard_answer, question.getRightAnswer());
        helper.setText(R.id.my_answer, "，我的答案 " + (question.getAnswer() == null ? "" : question.getAnswer()));
        helper.setText(R.id.analyse_answer, StringUtil.isEmpty(question.getAnswerAnalysis()) ? "无" : question.getAnswerAnalysis());
        // The text set above is replaced here. Judge answers are stored as "true" or "false" and
        // shown as letters: "true" becomes A, "false" becomes B, and anything else shows nothing.
        if (question.getQuestionTypesId() == EnumQuestionType.JUDEG) {
            String answerContent = "";
            if ("false".equals(question.getAnswer())) {
                answerContent = "B";
            } else if ("true".equals(question.getAnswer())) {
                answerContent = "A";
            }
            helper.setText(R.id.my_answer, "，我的答案 " + answerContent);
        } else {
            helper.setText(R.id.my_answer, "，我的答案 " + (question.getAnswer() == null ? "" : question.getAnswer()));
        }
        helper.setVisible(R.id.listview, true);
        helper.setGone(R.id.input, true);
        final List<ExamQuestionOption> options = question.getMyOptionList();
        final List<ExamQuestionOption> rightOptionList = question.getRightOptionList();
        // This local SimpleListView is the per-row option list and hides the fragment's
        // RecyclerView field of the same name.
        SimpleListView listView = helper.getView(R.id.listview);
        final QuickAdapter answerAdapter = new QuickAdapter<ExamQuestionOption>(activity, R.layout.adapter_video_practice_answer, options) {

            @Override
            protected void convert(BaseAdapterHelper helper, ExamQuestionOption item) {
                helper.setText(R.id.option, helper.getPosition() < optionArr.length ? optionArr[helper.getPosition()] : String.valueOf((char) ('A' + helper.getPosition())));
                helper.setText(R.id.answer, item.getAnswer());

                // Options and their right-answer counterparts are matched by position, so
                // rightOptionList must be at least as long as options. Rows past the end of
                // optionArr continue the alphabet.
                ExamQuestionOption rightOption = rightOptionList.get(helper.getPosition());

                // Review colouring: a checked option that is also right gets the right icon and
                // green text, and a checked wrong one gets the wrong icon and red text. An
                // unchecked right option also gets the right icon, showing the answer that was
                // missed. The letter is cleared whenever an icon replaces it.
                if (isReviewMode) {
                    if (item.isChecked()) {
                        helper.setText(R.id.option, null);
                        if (rightOption.isChecked()) {
                            helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_right);
                            helper.setTextColor(R.id.answer, 0xff46bb36);
                        } else {
                            helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_wrong);
                            helper.setTextColor(R.id.answer, 0xfff65948);
                        }
                    } else {
                        if (rightOption.isChecked()) {
                            helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_right);
                            helper.setText(R.id.option, null);
                            helper.setTextColor(R.id.answer, 0xff46bb36);
                        } else {
                            switch (question.getQuestionTypesId()) {
                                case JUDEG:
                                case SINGLE_SELECT:
                                    helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_select);
                                    break;
                                case MULTI_SELECT:
                                    helper.setBackgroundRes(R.id.option, R.drawable.bg_ffffff_000000_4_layer_list);
                                    break;
                            }
                            helper.setTextColor(R.id.option, 0xff666666);
                        }
                    }
                } else {
                    // Answering mode: a checked option gets a white letter on a selected
                    // background. Judge and single select share one background, and multi select
                    // uses another.
                    if (item.isChecked()) {
                        helper.setTextColor(R.id.option, Color.WHITE);
                        switch (question.getQuestionTypesId()) {
                            case JUDEG:
                            case SINGLE_SELECT:
                                helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_selected);
                                break;
                            case MULTI_SELECT:
                                helper.setBackgroundRes(R.id.option, R.drawable.bg_d7dbde_4_shape);
                                break;
                        }

                    } else {
                        switch (question.getQuestionTypesId()) {
                            case JUDEG:
                            case SINGLE_SELECT:
                                helper.setBackgroundRes(R.id.option, R.mipmap.ic_practice_select);
                                break;
                            case MULTI_SELECT:
                                helper.setBackgroundRes(R.id.option, R.drawable.bg_ffffff_000000_4_layer_list);
                                break;
                        }
                        helper.setTextColor(R.id.option, 0xff666666);
                    }
                }
            }
        };
        listView.setAdapter(answerAdapter);
        listView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // Nothing changes in review mode, so results shown after finishing stay fixed.
                ExamQuestionOption example = options.get(position);
                if (isReviewMode) {
                    return;
                }
                for (EditText editText : editList) {
                    editText.clearFocus();
                }
                ViewHelper helper = new ViewHelper(view);
                // For judge and single select every other option is unchecked, so at most one
                // stays checked; tapping row 1 after row 0 leaves only row 1 checked. Tapping an
                // already chosen option keeps it chosen.
                if (question.getQuestionTypesId() == EnumQuestionType.JUDEG || question.getQuestionTypesId() == EnumQuestionType.SINGLE_SELECT) {
                    for (ExamQuestionOption o : options) {
                        if (o != example) {
                            o.setChecked(false);
                        }
                    }
                }
                switch (question.getQuestionTypesId()) {
                    case JUDEG:
                        example.setChecked(true);
                        if (example.isChecked()) {
                            // Row 0 stores "true" and any other row stores "false". This is the
                            // reverse of the A/B mapping used for display above.
                            question.setAnswer(position == 0 ? "true" : "false");
                            videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
                        } else {
                            question.setAnswer(null);
                        }
                        break;
                    case SINGLE_SELECT:
                        example.setChecked(true);
                        if (example.isChecked()) {
                            // The option's sign becomes the answer, and it is cached right away so
                            // the choice is kept even if the user never submits.
                            question.setAnswer(example.getSign());
                            videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
                        } else {
                            question.setAnswer(null);
                        }
                        break;
                    case MULTI_SELECT:
                        // Multi select toggles the tapped option and rebuilds the whole answer
                        // from all checked options. For example, options signed "A" and "C"
                        // checked gives "AC".
                        example.setChecked(!example.isChecked());
                        question.setAnswer(buildMultiAnswer(options));
                        videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
                        break;
                }
                // The whole option list is redrawn, because unchecking the other options also
                // changed rows that were not tapped.
                answerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds a short-answer row: the option list is hidden and the text input shown, holding the
     * question's current answer.
     */
    private void initWriteView(BaseViewHolder helper, final ExamQuestion question) {
        if (isReviewMode) {
            helper.setVisible(R.id.analyse_answer_layout, isReviewMode);
        } else {
            helper.setGone(R.id.analyse_answer_layout, true);
        }
        helper.setVisible(R.id.option_answer_layout, true);
        helper.setGone(R.id.my_answer, true);
        helper.setText(R.id.analyse_answer, StringUtil.isEmpty(question.getAnswerAnalysis()) ? "无" : question.getAnswerAnalysis());
        helper.setText(R.id.standard_answer, question.getRightAnswer());
        helper.setGone(R.id.listview, true);
        helper.setVisible(R.id.input, true);
        final EditText inputEdit = helper.getView(R.id.input);
        // The watcher added by this row's previous bind is stored as a tag under R.id.input.
        Object oldWatcher = inputEdit.getTag(R.id.input);
        if (oldWatcher instanceof TextWatcher) {
            inputEdit.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The text is set after the old watcher is removed and before the new one is added. This
        // keeps it from writing into the previous question or echoing back into this one.
        inputEdit.setText(question.getAnswer());
        if (isReviewMode) {
            inputEdit.setEnabled(false);
        }
        // The watcher from the previous binding is removed before a new one is added, so a
        // recycled row's EditText only writes to the question bound to it now.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field to empty writes an empty answer back, which counts as
                // unanswered.
                question.setAnswer(s.toString());
            }
        };
        inputEdit.addTextChangedListener(watcher);
        inputEdit.setTag(R.id.input, watcher);
        // While an input has focus, the activity's comment box is hidden and the input is tracked
        // in editList so the keyboard and option handlers can clear its focus.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
     * Each argument is split by 60 and printed without zero padding, e.g. (125, 90) gives
     * "2:5/1:30".
     */
    private String getStudyProgressStr(int minute, int second) {
        StringBuilder builder = new StringBuilder();
        builder.append(minute / 60).append(":").append(minute % 60);
        builder.append("/").append(second / 60).append(":").append(second % 60);
        return builder.toString();
    }

    /**
     * Splits seconds into minutes and seconds, e.g. 125 gives "2分5秒".
     */
    private String getStudyTimeStr(int second) {
        StringBuilder builder = new StringBuilder();
        builder.append(second / 60).append("分").append(second % 60).append("秒");
        return builder.toString();
    }

    /**
     * Row adapter for questions. convert labels each row by type and sends judge, single and multi
     * select to initSelectView and short answer to initWriteView. Other types get only the title.
     */
    class PriseActionAdapter extends BaseQuickAdapter<ExamQuestion, BaseViewHolder> {


        @Inject
        public PriseActionAdapter() {
            super(R.layout.adpter_video_practice);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExamQuestion item) {
            Debug.d("test", "question list item convert " + item.getTopic());
            // Numbering is position plus one, so the first row reads "1, " followed by its topic
            // after the leading spaces.
            helper.setText(R.id.title, "          " + (helper.getPosition() + 1) + ", " + item.getTopic());

            switch (item.getQuestionTypesId()) {
                case JUDEG:
                case SINGLE_SELECT:
                    // Judge questions are labelled and styled the same as single select.
                    helper.setText(R.id.type, "单选");
                    helper.setBackgroundResource(R.id.type, R.mipmap.ic_video_practice_type_single);
                    initSelectView(helper, item);
                    break;
                case ANSWER_WRITE:
                    helper.setText(R.id.type, "简答");
                    helper.setBackgroundResource(R.id.type, R.mipmap.ic_video_practice_type_input);
                    initWriteView(helper, item);
                    break;
                case MULTI_SELECT:
                    helper.setText(R.id.type, "多选");
                    helper.setBackgroundResource(R.id.type, R.mipmap.ic_video_practice_type_multi);
                    initSelectView(helper, item);
                    break;
            }
        }
    }

    /**
     * Joins the signs of checked options in list order with no separator. No checked options gives
     * an empty string, which submit treats as unanswered.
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

    /**
     * Review mode is set before setList so the rebound rows show analysis and marks and ignore
     * taps. The practice tab is left as it is, even when the list is empty.
     */
    @Override
    public void onFinishExam(List<ExamQuestion> list) {
        activity.closeWaitDialog();
        isReviewMode = true;
        submitText.setVisibility(View.GONE);
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            questions.clear();
            questions.addAll(list);
            questionQuickAdapter.setList(list);
        }
    }

    /**
     * Submit handler. Answered questions in state NONE are cached again, and every question is
     * counted as answered or not. A confirmation dialog then shows how many are still unanswered.
     */
    @Event(value = {R.id.submit})
    private void submit(View view) {
        // The analytics event is sent only when a logged-in user with a student id exists.
        if (User.getUser(getContext()) != null && User.getUser(getContext()).getStudentId() != null) {
            UmengUtil.eventObjectVideoPractise(getActivity(), examId, User.getUser(getContext()).getStudentId());
        }
        boolean isReady = false;
        int notReady = 0;
        for (ExamQuestion question : questions) {
            if (question.getState() == EnumEQState.NONE && !StringUtil.isEmpty(question.getAnswer())) {
                // An answer over 1000 characters stops the whole submit with an alert. Questions
                // earlier in the list have already been cached by then.
                if (question.getAnswer().length() > 1000) {
                    CommonTools.alertError(activity, "回答不能超过1000字符");
                    return;
                }
                videoPracticePresent.cache(examId, recordId, question.getQuestionId(), question.getAnswer());
            }
            if (StringUtil.isEmpty(question.getAnswer())) {
                notReady++;
            } else {
                isReady = true;
            }
        }
        // With no answered question the user gets an error and no dialog. With 5 questions and 3
        // answered, notReady is 2 and the prompt reports 2 left.
        if (!isReady) {
            CommonTools.alertError(activity, "您还一道题都没做");
            return;
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_submit_exam, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).setView(dialogView);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        ViewHelper helper = new ViewHelper(dialogView);
        if (notReady > 0) {
            helper.setText(R.id.prompt, "您还剩" + notReady + "题没有做");
        } else {
            helper.setText(R.id.prompt, "是否继续交卷");
        }
        helper.setOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        helper.setOnClickListener(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWaitDialog("提交中...");
                // The full list, answered or not, goes to finishExam. The wait dialog shown here
                // is closed in onFinishExam.
                videoPracticePresent.finishExam(examId, packId, recordId, questions);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Presenter callback after caching an answer; nothing on screen changes.
     */
    @Override
    public void onCache() {

    }

}
