/*
 * Shows one exam or practice question inside ExamQuestionActivity and writes the user's answer
 * back into the ExamQuestion object it was given. The host passes in the question, review mode and
 * position through setQuestion, setReviewMode and setProgress. onActivityCreated then builds the
 * option list, text input, image list or case-study web view, and lays out the answer, analysis
 * and grading panels for the review mode and for StudyApplication.patternNum. Option taps and text
 * edits update the shared question and send the answer to ExamQuestionPresent.cache. The presenter
 * reports back through the IExamQuestionView callbacks, such as onCache, onMarkQuestion and the
 * self-score results, while the prev and next buttons hand navigation to the activity.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.exam.activity.ExamProblemFeedbackActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamQuestionActivity;
import com.galnevex.studyplatform.activity.exam.question_bank.IGragViewHeightListener;
import com.galnevex.studyplatform.activity.exam.view.DragView;
import com.galnevex.studyplatform.activity.exam.view.DragViewUtil;
import com.galnevex.studyplatform.enums.EnumEQReviewMode;
import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.model.EnumQuestionType;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.modelx.ExamQuestionOption;
import com.galnevex.studyplatform.present.ExamQuestionPresent;
import com.galnevex.studyplatform.syinterface.IExamQuestionView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.NumberUtils;
import com.aldatra.xinling.base.util.SoftHideKeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_exam_question)
public class ExamQuestionFragment extends BaseFragment implements IExamQuestionView, IGragViewHeightListener {

    private static final String TAG = "ExamQuestionFragment";
    /**
     * Direction codes returned by getDirection and compared in delDrag. The shown code only needs
     * them to differ from each other and from 0, the value delDrag stores when the finger lifts.
     */
    private static final int TOP = 21;
    private static final int CENTER = 25;

    @ViewInject(R.id.question_src_layout)
    private LinearLayout questionSrcLayout;
    @ViewInject(R.id.question_src)
    private TextView questionSrcTextView;
    @ViewInject(R.id.question_title)
    private TextView titleText;
    @ViewInject(R.id.question_type)
    private TextView questionTypeText;
    @ViewInject(R.id.question_curr)
    private TextView currText;
    @ViewInject(R.id.question_total)
    private TextView totalText;
    @ViewInject(R.id.question_marks)
    private TextView markText;
    @ViewInject(R.id.question_score)
    private TextView scoreText;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.input)
    private EditText inputEdit;
    @ViewInject(R.id.input_frameLayout)
    private FrameLayout input_frameLayout;
    @ViewInject(R.id.prev)
    private TextView prevText;
    @ViewInject(R.id.next)
    private TextView nextText;
    @ViewInject(R.id.scroll)
    private ScrollView scrollView;

    @ViewInject(R.id.select_answer_layout)
    private LinearLayout selectAnswerLayout;
    @ViewInject(R.id.sel_my_answer)
    private TextView selMyAnswerText;
    @ViewInject(R.id.sel_right_answer)
    private TextView selRightAnswerText;
    @ViewInject(R.id.sel_right_rate)
    private TextView selRightRate;

    @ViewInject(R.id.problemFeedbackLayout)
    private LinearLayout problemFeedbackLayout;
    @ViewInject(R.id.problemfeedback)
    private TextView problemfeedback;


    @ViewInject(R.id.write_answer_layout)
    private LinearLayout writeAnswerLayout;
    @ViewInject(R.id.write_my_answer)
    private TextView writeMyAnswerText;
    @ViewInject(R.id.write_right_answer)
    private TextView writeRightAnswerText;

    @ViewInject(R.id.analyse_answer_layout)
    private LinearLayout analyseAnswerLayout;
    @ViewInject(R.id.analyse_answer)
    private TextView anylyseAnswerText;

    @ViewInject(R.id.sujectScore)
    private TextView sujectScore;
    @ViewInject(R.id.button_group_layout)
    private LinearLayout buttonGroupLayout;
    @ViewInject(R.id.view_answer)
    private TextView viewAnswerTv;
    @ViewInject(R.id.reviewCl)
    private ConstraintLayout reviewCl;
    @ViewInject(R.id.reviewRight)
    private TextView reviewRight;
    @ViewInject(R.id.reviewWrong)
    private TextView reviewWrong;
    @ViewInject(R.id.bg)
    private View bg;

    @ViewInject(R.id.cankao_answer_layout)
    private LinearLayout cankao_answer_layout;
    @ViewInject(R.id.cankao_answer)
    private TextView cankao_answer;

    @ViewInject(R.id.l)
    private TextView l;
    @ViewInject(R.id.ll)
    private TextView ll;
    @ViewInject(R.id.judgeSubjectGroup)
    private Group judgeSubjectGroup;
    @ViewInject(R.id.prompt)
    private TextView promptText;
    /**
     * The question on screen. Answer, state, flag and self-score changes are made on the object
     * passed to setQuestion rather than on a copy, so whoever holds that reference sees them.
     */
    private ExamQuestion question;
    private QuickAdapter<ExamQuestionOption> adapter;
    private ExamQuestionPresent present;
    private EnumEQReviewMode reviewMode;
    /**
     * Zero-based index of this question among total; it is shown as curr + 1, so index 0 displays
     * as question 1.
     */
    private int curr = 0;  //默认第一题
    private int total;
    View view;
    private String examId;
    private String recordId;
    private ExamQuestionActivity activity;
    /**
     * prev and next return early while this is false; the delayed auto-advance after a
     * single-choice or true/false pick sets it back to true.
     */
    private boolean canNext = true;
    /**
     * Type labels indexed by the question type's ordinal, as initUI does for non-case questions;
     * indices 0 and 6 hold empty labels, and an ordinal above 8 would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] typeArr = new String[]{"","判断题","单项选择题","多项选择题","问答题","案例题","","图片题","简答题"};

    /* 案例题 material-start*/
    @ViewInject(R.id.tiao)
    private TextView tiao;
    @ViewInject(R.id.examWebview)
    private WebView webView;
    /**
     * Either the right-option list (HISTORY mode) or the user's option list. The option adapter
     * displays this list and the item click handler indexes it by position, so both must refer to
     * the same list.
     */
    private List<ExamQuestionOption> options;
    /**
     * Edge margin in pixels used by top(); the dragged view's top may go up to offset pixels above
     * zero and must stay at least 200 + 2 * offset pixels above its bottom.
     */
    private int offset = 20; //拖动边界修正值
    @ViewInject(R.id.biaoTiLayout)
    private RelativeLayout biaoTiLayout;
    @ViewInject(R.id.gragView)
    private DragView gragView;
    @ViewInject(R.id.kaoShiNeiRongLayout)
    private LinearLayout kaoShiNeiRongLayout;
    SystemUtil systemUtil;
    String kaoShiType = "";
    @ViewInject(R.id.moveLayout)
    private RelativeLayout moveLayout;
    private boolean isAnLiTi = false;
    /**
     * Case-study material keyed by the parent case id written as a decimal string, for example key
     * "37" for id 37; values are HTML loaded into the web view.
     */
    Map<String, String> parentMap = new HashMap<>();
    /* 案例题 material-end*/

    //自评分数
    @ViewInject(R.id.selfScoreCl)
    private ConstraintLayout selfScoreCl;

    @ViewInject(R.id.noAnLi)
    private TextView noAnLi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field and returned as this fragment's view; the
        // @ViewInject fields are used from onActivityCreated onward.
        view = x.view().inject(this, inflater, container);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be an ExamQuestionActivity, or this cast throws ClassCastException; the
        // presenter reports its results back to this fragment through IExamQuestionView.
        activity = (ExamQuestionActivity) getActivity();
        present = new ExamQuestionPresent(activity, this);


        // The option list is chosen again here because setQuestion may have run before
        // setReviewMode, when reviewMode was still null and therefore not HISTORY.
        if (question != null) {
            if (isReadOnlyMode()) {
                options = question.getRightOptionList();
            } else {
                options = question.getMyOptionList();
            }
        }
        systemUtil = new SystemUtil(getContext());
        /*案例题*/
        if (null != webView) {
            // Returning true marks every long press as handled, so the WebView's own long-press
            // handling does not run on the case material.
            webView.setLongClickable(true);
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            WebSettings settings = webView.getSettings();
            // JavaScript is enabled for the loaded case HTML, and zoom is switched off in every
            // form so pinch gestures do not compete with the drag handle.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
        }

        try {

            // initUI must run before initReviewMode, because the review layout overrides
            // visibilities that initUI sets. If either throws, the rest of that method is skipped
            // and control still reaches showProgress.
            initUI();
            initReviewMode();

        } catch (Exception e) {

        }
        // Shows the position saved by setProgress, which only updates views itself once activity
        // is set.
        showProgress(curr, total);
    }

    boolean isReadOnlyMode() {
        return reviewMode == EnumEQReviewMode.HISTORY;
    }

    boolean isSelfScoreMode() {
        return reviewMode == EnumEQReviewMode.SELFSCORING;
    }

    private void initUI() {

        // In HISTORY mode the feedback row is shown and the mark button hidden; in any other mode
        // it is the other way round.
        if (problemFeedbackLayout != null)
            problemFeedbackLayout.setVisibility(isReadOnlyMode() ? View.VISIBLE : View.GONE);

        if (markText!=null)
            markText.setVisibility(isReadOnlyMode() ? View.GONE : View.VISIBLE);


        // Row renderer for choice options. Each row gets the option's sign and text, and the sign
        // badge is then styled by mode and checked state.
        adapter = (new QuickAdapter<ExamQuestionOption>(getContext(), R.layout.adapter_exam_answer_item, options) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamQuestionOption bean) {

                helper.setText(R.id.sign, bean.getSign());
                helper.setText(R.id.answer, bean.getAnswer());

                // Badge styling is applied only when patternNum is 0 or 1, or when the activity's
                // kaoShiType is "5"; for any other pattern the rows keep the layout's default
                // look. If getKaoShiType returns null while patternNum is neither 0 nor 1, equals
                // throws NullPointerException.
                if (StudyApplication.patternNum != 0 && !activity.getKaoShiType().equals("5") && StudyApplication.patternNum != 1) {

                } else {
                    // In HISTORY mode the correct options are filled in. For multi-select,
                    // contains is used, so with right answer "AC" the rows for "A" and "C" are
                    // highlighted. For single-choice and true/false, the sign must equal the whole
                    // right answer.
                    if (reviewMode == EnumEQReviewMode.HISTORY) {
                        switch (question.getQuestionTypesId()) {
                            case MULTI_SELECT:
                                if (question.getRightAnswer() != null && question.getRightAnswer().contains(bean.getSign())) {
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_46bb36_000000_4_layer_list);
                                    helper.setTextColor(R.id.sign, context.getResources().getColor(R.color.white));
                                } else {
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_ffffff_000000_4_layer_list);
                                    helper.setTextColor(R.id.sign, context.getResources().getColor(R.color.color_666666));
                                }
                                break;
                            case JUDEG:
                            case SINGLE_SELECT:
                                if (question.getRightAnswer() != null && question.getRightAnswer().equals(bean.getSign())) {
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_46bb36_000000_layer_list);
                                    helper.setTextColor(R.id.sign, context.getResources().getColor(R.color.white));
                                } else {
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_ffffff_000000_layer_list);
                                    helper.setTextColor(R.id.sign, context.getResources().getColor(R.color.color_666666));
                                }
                                break;
                        }
                    } else {
                        // Outside HISTORY the badge reflects the user's own choice. Multi-select
                        // uses the drawables with the _4_ suffix, and the other two choice types
                        // use the plain ones.
                        if (bean.isChecked()) {
                            helper.setTextColor(R.id.sign, context.getResources().getColor(R.color.white));
                            helper.setTextColor(R.id.answer, context.getResources().getColor(R.color.color_333333));

                            switch (question.getQuestionTypesId()) {
                                case SINGLE_SELECT:
                                case JUDEG:
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_217fff_000000_layer_list);
                                    break;
                                case MULTI_SELECT:
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_217fff_000000_4_layer_list);
                                    break;
                            }
                        } else {
                            helper.setTextColor(R.id.sign, context.getResources().getColor(R.color.color_666666));
                            helper.setTextColor(R.id.answer, context.getResources().getColor(R.color.color_666666));

                            switch (question.getQuestionTypesId()) {
                                case SINGLE_SELECT:
                                case JUDEG:
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_ffffff_000000_layer_list);
                                    break;
                                case MULTI_SELECT:
                                    helper.setBackgroundRes(R.id.sign, R.drawable.bg_ffffff_000000_4_layer_list);
                                    break;

                            }
                        }
                    }
                }

            }

        });

        {
            // With no question, no title, type or adapter is set up here and the list stays empty.
            if (question != null) {
                // A score of "0" or "0.0" hides the score label. Any other score is shown in
                // brackets, and the title text then starts with a run of spaces before the
                // question number.
                if ("0".equals(question.getScore())||"0.0".equals(question.getScore())) {
                    scoreText.setVisibility(View.GONE);
                    titleText.setText((curr + 1) + "、" + question.getTopic());
                } else {
                    //设置第几题和分数  titleText为题目
                    scoreText.setText("(" + question.getScore() + "分)");
                    titleText.setText("              " + (curr + 1) + "、" + question.getTopic());
                }
                // A parentCaseStudyId of 0 marks an ordinary question. Any other value is the id
                // of the case whose material is looked up in parentMap.
                if (question.getParentCaseStudyId()==0) {  // 不属于案例题 、0为非 案例题  非0为案例题
                    // Icons are chosen by ordinal; ordinals 4 and 8 share one icon, and any other
                    // ordinal keeps the current icon while still getting its label from typeArr.
                    switch (question.getQuestionTypesId().ordinal()) {
                        case 1:
                            questionTypeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_panduanti, 0, 0, 0);
                            break;
                        case 3:
                            questionTypeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_duoxuan, 0, 0, 0);
                            break;
                        case 2:
                            questionTypeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_danxuan, 0, 0, 0);
                            break;
                        case 4:
                            questionTypeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wendati, 0, 0, 0);
                            break;
                        case 8:
                            questionTypeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wendati, 0, 0, 0);
                            break;
                    }
                    questionTypeText.setText(typeArr[question.getQuestionTypesId().ordinal()]);
                } else {
                    // Case questions get the case icon and label, a sub-type badge from
                    // setOrdinal, and their material from parentMap. setParentMap hides the web
                    // view when no entry exists for this case id.
                    questionTypeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_anliti, 0, 0, 0);
                    questionTypeText.setText("案例题");
                    setOrdinal(question.getQuestionTypesId().ordinal(), question.getParentCaseStudyId());
                    setParentMap(parentMap, question.getParentCaseStudyId());
                }
                marktextBg();

                // Written and subjective answers use the text box instead of the option list; the
                // saved answer is loaded into it, which runs the watcher once and updates the
                // character counter.
                if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE) {

                    listView.setVisibility(View.GONE);
                    inputEdit.setVisibility(View.VISIBLE);
                    promptText.setVisibility(View.VISIBLE);
                    inputEdit.setHint("请输入你的答案");
                    inputEdit.setText(question.getAnswer());

                }else if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {

                    listView.setVisibility(View.GONE);
                    inputEdit.setVisibility(View.VISIBLE);
                    inputEdit.setHint("在此处作答，交卷后需要自己手动评分");
                    promptText.setVisibility(View.VISIBLE);
                    inputEdit.setText(question.getAnswer());

                } else if (question.getQuestionTypesId() == EnumQuestionType.IMAGE) {

                    // Image questions list their image URLs in the same ListView, each loaded into
                    // an ImageView with the default image options, and take a typed answer below.
                    QuickAdapter adapter1 = (new QuickAdapter<String>(getContext(), R.layout.adapter_exam_answer_image, question.getImgList()) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, String item) {

                            ImageView imageView = helper.getView(R.id.image);
                            x.image().bind(imageView, item, ImageUtil.getDefaultImageOptions());
                        }
                    });

                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter1);

                    inputEdit.setVisibility(View.VISIBLE);
                    promptText.setVisibility(View.VISIBLE);
                    inputEdit.setText(question.getAnswer());

                } else {
                    // Every other type, the choice questions, uses the option adapter built above
                    // and hides the text box.
                    listView.setVisibility(View.VISIBLE);
                    inputEdit.setVisibility(View.GONE);
                    promptText.setVisibility(View.GONE);
                    listView.setAdapter(adapter);
                }
            }


        }

        // The watcher writes typed text into the question as the user types. It does not call the
        // presenter; caching of typed answers happens when prev, next or cache() runs.
        inputEdit.addTextChangedListener(new TextWatcher() {  //简答题答案

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //超过1000字时截断输入
                if (s.length() > 1000) {
                    s.delete(1000, s.length());
                } else {
                    inputEdit.setEnabled(true);
                    promptText.setText(s.length() + "/1000");
                }
                // Text is copied into the question only while the box is visible, so text loaded
                // into a hidden box leaves the answer and state unchanged. Non-empty text sets
                // ANSWERED, and empty text clears the answer and sets NONE.
                if (inputEdit.getVisibility() == View.VISIBLE) {
                    if (s != null && s.length() > 0) {
                        nextText.setBackgroundResource(R.drawable.test_anwser_red_bg);
                        if (question != null) {
                            question.setAnswer(s.toString());
                            question.setState(EnumEQState.ANSWERED);
                        }
                    } else {
                        if (question != null) {
                            question.setAnswer("");
                            question.setState(EnumEQState.NONE);
                        }
                    }
                }

                // With patternNum 1, a subjective question in NORMAL mode shows the right/wrong
                // grading group. In BEITI mode the review panel is hidden. Other types show the
                // panel only once some text exists. The question is not null-checked in this
                // branch.
                if (StudyApplication.patternNum == 1) {

                    if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE && reviewMode == EnumEQReviewMode.NORMAL) {
                        reviewCl.setVisibility(View.VISIBLE);
                        judgeSubjectGroup.setVisibility(View.VISIBLE);
                    } else if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE && reviewMode == EnumEQReviewMode.BEITI) {
                        reviewCl.setVisibility(View.GONE);
                    } else {

                        if (s.length() > 0) {
                            reviewCl.setVisibility(View.VISIBLE);
                        } else {
                            reviewCl.setVisibility(View.GONE);
                        }

                        judgeSubjectGroup.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Tapping an option records the answer. Single-choice and true/false keep at most one
        // option checked, while multi-select toggles the tapped option.
        listView.setOnItemClickListener((parent, item, pos, id) -> {
            ExamQuestionOption option = options.get(pos);

            // In HISTORY mode the list is display only, so taps change nothing.
            if (isReadOnlyMode())
                return;
            // Other options are unchecked first, so only the tapped one remains checked after the
            // switch below.
            if (question.getQuestionTypesId() == EnumQuestionType.JUDEG || question.getQuestionTypesId() == EnumQuestionType.SINGLE_SELECT) {
                for (ExamQuestionOption item1 : options) {
                    if (item1 != option) {
                        item1.setChecked(false);
                    }
                }
                /*直接显示答案解析*/
                if (StudyApplication.patternNum == 1) {
                    showAnswerAndSource();
                }
            } else if (question.getQuestionTypesId() == EnumQuestionType.MULTI_SELECT) {
                if (StudyApplication.patternNum == 1) {
                    reviewCl.setVisibility(View.VISIBLE);
                    judgeSubjectGroup.setVisibility(View.GONE);
                }
            }

            // Each branch stores the answer and sends it to present.cache together with the
            // elapsed time, computed as activity.totalTime plus activity.mm.
            switch (question.getQuestionTypesId()) {
                case SINGLE_SELECT:
                    option.setChecked(true);
                    if (option.isChecked()) {
                        question.setAnswer(option.getSign());
                        present.cache(examId, recordId, question.getQuestionId(), question.getAnswer(), activity.totalTime+activity.mm);
                        if (StudyApplication.patternNum != 1) {
                            // Outside patternNum 1, the list moves to the next question one second
                            // after a single-choice pick. The lambda reads curr when it runs, not
                            // when it was posted.
                            listView.postDelayed(() -> {
                                activity.selectQuestion(curr + 1);
                                canNext = true;
                            }, 1000);
                        }
                    } else {
                        question.setAnswer(null);
                    }
                    break;
                case JUDEG:
                    option.setChecked(true);
                    if (option.isChecked()) {
                        // A true/false answer is stored by row position: row 0 gives "true" and
                        // any other row gives "false". The option list must therefore hold the
                        // true row first.
                        question.setAnswer(pos == 0 ? "true" : "false");
                        present.cache(examId, recordId, question.getQuestionId(), question.getAnswer(), activity.totalTime+activity.mm);
                        if (StudyApplication.patternNum != 1) {
                            listView.postDelayed(() -> {
                                activity.selectQuestion(curr + 1);
                                canNext = true;
                            }, 1000);
                        }
                    } else {
                        question.setAnswer(null);
                    }
                    break;
                case MULTI_SELECT:
                    // Multi-select toggles only the tapped row, then rebuilds the whole answer
                    // string from all checked rows.
                    option.setChecked(!option.isChecked());
                    question.setAnswer(buildMultiAnswer());
                    present.cache(examId, recordId, question.getQuestionId(), question.getAnswer(), activity.totalTime+activity.mm);
                    break;
            }

            // This pass runs after the answer has been stored, so with patternNum 1
            // showAnswerAndSource displays the user's new answer rather than the previous one.
            if (question.getQuestionTypesId() == EnumQuestionType.JUDEG || question.getQuestionTypesId() == EnumQuestionType.SINGLE_SELECT) {
                for (ExamQuestionOption item1 : options) {
                    if (item1 != option) {
                        item1.setChecked(false);
                    }
                }
                /*直接显示答案解析*/
                if (StudyApplication.patternNum == 1) {
                    showAnswerAndSource();

                }
            } else if (question.getQuestionTypesId() == EnumQuestionType.MULTI_SELECT) {
                if (StudyApplication.patternNum == 1) {
                    reviewCl.setVisibility(View.VISIBLE);
                    judgeSubjectGroup.setVisibility(View.GONE);
                }
            }
            // Re-renders all rows so the badge colours match the new checked states.
            adapter.notifyDataSetChanged();
        });
        //查看答案及解析
        viewAnswerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subjective questions get their own reveal, showAnswerSubjectEAndSource, which
                // adds the self-grading buttons. Every other type uses showAnswerAndSource.
                if(question.getQuestionTypesId()==EnumQuestionType.SUBJECTIVE){
                    showAnswerSubjectEAndSource();
                }else {
                    showAnswerAndSource();
                }

            }
        });

        SoftHideKeyBoardUtil.assistActivity(getActivity(), null);

    }

    /**
     * Returns true as soon as any option other than the given one is checked; for example, with B
     * checked and option A passed it returns true, and with an empty option list it returns false.
     */
    private boolean hasOtherSelected(ExamQuestionOption option) {
        for (ExamQuestionOption item : options) {
            if (item != option && item.isChecked())
                return true;
        }
        return false;
    }


    /**
     * Concatenates the signs of checked options in list order, so with A, B, C, D and only B and D
     * checked the result is "BD". With nothing checked it returns an empty string.
     */
    private String buildMultiAnswer() {
        StringBuffer sf = new StringBuffer();
        for (ExamQuestionOption item : options) {
            if (item.isChecked()) {
                sf.append(item.getSign());
            }
        }

        return sf.toString();
    }

    /**
     * Applies the layout for the review mode after initUI. HISTORY and SELFSCORING show stored
     * answers and analysis, and any other mode shows the answering buttons.
     */
    private void initReviewMode() {

        // The view-answer button starts with the red style. Later branches switch it to the blue
        // style when the subjective grading buttons are shown.
        viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.bg_fff2f_22_shape));
        viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_F6544E));

        // In HISTORY mode the question is dereferenced without a null check, so setQuestion must
        // have been called before onActivityCreated.
        if (isReadOnlyMode()) {

            //显示题目与分数  titleText为题目
            if("0".equals(question.getScore())||"0.0".equals(question.getScore())){
                scoreText.setVisibility(View.GONE);
                titleText.setText((curr + 1) + "、" + question.getTopic());
            }else {
                scoreText.setText("(" + question.getScore() + "分)");
                titleText.setText("              " + (curr + 1) + "、" + question.getTopic());
            }

            buttonGroupLayout.setVisibility(View.GONE);
            selectAnswerLayout.setVisibility(View.GONE);
            writeAnswerLayout.setVisibility(View.GONE);
            analyseAnswerLayout.setVisibility(View.GONE);

            // The course-source row is shown only when the question has a non-empty source.
            if(TextUtils.isEmpty(question.getCourseSource())){
                questionSrcLayout.setVisibility(View.GONE);
            }else {
                questionSrcLayout.setVisibility(View.VISIBLE);
            }

            questionSrcTextView.setText(question.getCourseSource());

            reviewCl.setVisibility(View.GONE);

            judgeSubjectGroup.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);

            // Written and subjective answers are shown as plain text in the write-answer panel,
            // with the analysis beside them; an empty answer is shown with the "unanswered"
            // placeholder.
            if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE ||
                    question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {

                inputEdit.setVisibility(View.GONE);
                promptText.setVisibility(View.GONE);
                writeAnswerLayout.setVisibility(View.VISIBLE);
                writeMyAnswerText.setText(!TextUtils.isEmpty(question.getAnswer()) ? question.getAnswer() : "未作答");
                anylyseAnswerText.setText(question.getAnswerAnalysis());
                analyseAnswerLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);

            } else {

                selectAnswerLayout.setVisibility(View.VISIBLE);

                // The user's answer is shown through getShowAnswer when one exists, while the
                // right answer and accuracy rate are shown as stored. The analysis panel appears
                // only when the analysis is non-empty.
                selMyAnswerText.setText(StringUtil.isEmpty(question.getAnswer())? "未作答": question.getShowAnswer());
                selRightAnswerText.setText(question.getRightAnswer());
                selRightRate.setText(question.getAccuracyRate());

                if (!StringUtil.isEmpty(question.getAnswerAnalysis())) {

                    analyseAnswerLayout.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    anylyseAnswerText.setText(question.getAnswerAnalysis());
                }
            }

        } else if (isSelfScoreMode()) {

            //显示题目与分数  titleText为题目
            if("0".equals(question.getScore())||"0.0".equals(question.getScore())){
                scoreText.setVisibility(View.GONE);
                titleText.setText((curr + 1) + "、" + question.getTopic());
            }else {
                scoreText.setText("(" + question.getScore() + "分)");
                titleText.setText("              " + (curr + 1) + "、" + question.getTopic());
            }
            // In SELFSCORING mode the full score is repeated next to the self-score input, so the
            // user can see the maximum before typing a score.
            sujectScore.setText("总分" + question.getScore() + "分");

            buttonGroupLayout.setVisibility(View.GONE);
            selectAnswerLayout.setVisibility(View.GONE);
            writeAnswerLayout.setVisibility(View.GONE);
            analyseAnswerLayout.setVisibility(View.GONE);

            questionSrcLayout.setVisibility(View.GONE);
            questionSrcTextView.setText(question.getCourseSource());

            reviewCl.setVisibility(View.GONE);

            judgeSubjectGroup.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);

            selfScoreCl.setVisibility(View.GONE);

            if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE) {

                inputEdit.setVisibility(View.GONE);
                promptText.setVisibility(View.GONE);
                writeAnswerLayout.setVisibility(View.VISIBLE);
                writeMyAnswerText.setText(!TextUtils.isEmpty(question.getAnswer()) ? question.getAnswer() : "未作答");
                anylyseAnswerText.setText(question.getAnswerAnalysis());
                analyseAnswerLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);

            } else if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {

                // A subjective question being self-scored keeps its typed answer visible but
                // disabled, shows the analysis, and opens the score panel with focus already in
                // the score field.
                inputEdit.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.GONE);
                writeAnswerLayout.setVisibility(View.GONE);
                anylyseAnswerText.setText(question.getAnswerAnalysis());
                analyseAnswerLayout.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);

                inputSelfScore.requestFocus();
                selfScoreCl.setVisibility(View.VISIBLE);
                inputEdit.setEnabled(false);

            } else {

                selectAnswerLayout.setVisibility(View.VISIBLE);

                selMyAnswerText.setText(StringUtil.isEmpty(question.getAnswer())? "未作答": question.getShowAnswer());
                selRightAnswerText.setText(question.getRightAnswer());
                selRightRate.setText(question.getAccuracyRate());

                if (!StringUtil.isEmpty(question.getAnswerAnalysis())) {

                    analyseAnswerLayout.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    anylyseAnswerText.setText(question.getAnswerAnalysis());
                }

            }

        } else {
            // In answering modes, question may be null here, so only the title is guarded.
            // checkType below still dereferences it.
            if (question != null) {
                if("0".equals(question.getScore())||"0.0".equals(question.getScore())){
                    scoreText.setVisibility(View.GONE);
                    titleText.setText((curr + 1) + "、" + question.getTopic());
                }else {
                    //显示题目与分数  titleText为题目
                    scoreText.setText("(" + question.getScore() + "分)");
                    titleText.setText("              " + (curr + 1) + "、" + question.getTopic());
                }
            }
            buttonGroupLayout.setVisibility(View.VISIBLE);
            selectAnswerLayout.setVisibility(View.GONE);
            writeAnswerLayout.setVisibility(View.GONE);
            analyseAnswerLayout.setVisibility(View.GONE);

            questionSrcLayout.setVisibility(View.GONE);

            reviewCl.setVisibility(View.GONE);

            judgeSubjectGroup.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);

            // Subjective questions in modes accepted by checkType show the right/wrong buttons,
            // with their highlight restored from the question's current state.
            if (checkType()) {

                reviewCl.setVisibility(View.VISIBLE);
                judgeSubjectGroup.setVisibility(View.VISIBLE);

                //刷新对错按钮状态
                refreshAnswerBtn(question.getState().ordinal());

                viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.btn_3a88ff_blue_f6faff_19));
                viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_3A88FF));
            }

        }
    }

    public void setQuestion(String examId, String recordId, ExamQuestion question) {  //设置新的问题
        // Stores the ids that every later call to present.cache and present.markQuestion sends
        // with the answer.
        this.examId = examId;
        this.recordId = recordId;
        this.question = question;

        // The option list depends on reviewMode, so calling setReviewMode first gives the right
        // list at once; onActivityCreated chooses it again in any case.
        if (isReadOnlyMode()) {
            options = question.getRightOptionList();
        } else {
            options = question.getMyOptionList();
        }
    }

    public void setReviewMode(EnumEQReviewMode reviewMode) {
        this.reviewMode = reviewMode;
    }

    /**
     * Before onActivityCreated, activity is null and the values are only stored; onActivityCreated
     * shows them afterwards.
     */
    public void setProgress(int curr, int total) {  //当前题号
        this.curr = curr;
        this.total = total;

        if (activity != null) {

            showProgress(curr, total);

        }

    }

    public void setParentMap(Map<String, String> resultMap) {
        this.parentMap = resultMap;
    }

    //显示webview
    public void setParentMap(Map<String, String> resultMap, int id) {
        // Looks up the material for case id, for example key "12" for id 12. A missing or empty
        // entry, or an empty map, hides the web view and shows the no-material text instead.
        this.parentMap = resultMap;
        if (resultMap != null && resultMap.size() > 0) {
            String text = resultMap.get(String.valueOf(id));
            if (TextUtils.isEmpty(text)) { //如果为空
                if (null != webView) {
                    webView.setVisibility(View.GONE);
                    noAnLi.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                    noAnLi.setVisibility(View.GONE);
                    // The HTML is loaded with a null base URL and UTF-8 encoding, so text in
                    // Chinese and other non-ASCII scripts displays correctly.
                    webView.loadDataWithBaseURL(null, text, "text/html;charset=UTF-8", "UTF-8", null);
                }
            }
        } else {
            if (null != webView) {
                webView.setVisibility(View.GONE);
                noAnLi.setVisibility(View.VISIBLE);
            }else {
                Debug.d(TAG, "setParentMap webView  is null ");
            }
        }
    }

    /**
     * Sets up the case-question layout. initUI calls this only with a non-zero id; an id of 0
     * switches the case views off instead. Nothing happens before questionTypeText is injected.
     */
    public void setOrdinal(int ordinal, int id) {
        if (null != questionTypeText) {
            if (id == 0) {
                isAnLiti(false);
                webView.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) biaoTiLayout.getLayoutParams();

                // The title margin scales with screen density: 24 units here and 40 in the case
                // branch. At density 3 these give 72 and 120 pixels.
                layoutParams.topMargin = (int) (SystemUtil.getScreenDensitys() * 24);
                biaoTiLayout.setLayoutParams(layoutParams);

            } else {
                // Registers this fragment as DragView's height listener and adds a touch listener
                // to the drag handle.
                DragView.setiGragViewHeightListener(this);
                gragView.setOnTouchListener((v, event) -> {

                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // On ACTION_DOWN the handle's current bounds and the raw finger
                            // position are saved, because delDrag measures each move from these
                            // values.
                            oriLeft = v.getLeft();
                            oriRight = v.getRight();
                            oriTop = v.getTop();
                            oriBottom = v.getBottom();
                            lastY = (int) event.getRawY();
                            lastX = (int) event.getRawX();
                            // The direction is decided once per gesture, from where the finger
                            // first touched inside the handle.
                            dragDirection = getDirection(v, (int) event.getX(), (int) event.getY());
                            break;
                    }
                    delDrag(v, event, action);
                    v.invalidate();
                    // Returning false leaves the touch unconsumed, so the handle's own touch
                    // handling still receives it.
                    return false;
                });

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) biaoTiLayout.getLayoutParams();

                layoutParams.topMargin = (int) (SystemUtil.getScreenDensitys() * 40);
                biaoTiLayout.setLayoutParams(layoutParams);

                webView.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) webView.getLayoutParams();

                // Integer division runs first. For a screen height of 1920, 1920 / 3 = 640 and 640
                // - 350 = 290 pixels of web view height.
                lp.height = (SystemUtil.getScreenHeights()) / 3 * 1 - 350;
                webView.setLayoutParams(lp);

                questionTypeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_anliti, 0, 0, 0);

                // The sub-type badge is set by ordinal 1 to 4. Other ordinals keep whatever text
                // and background the badge already had.
                switch (ordinal) {
                    case 2:  //单选题
                        anliTopicStates.setText("单选");
                        anliTopicStates.setBackgroundResource(R.drawable.bg_2a83ff_4_shape);
                        break;
                    case 3:  //多选题
                        anliTopicStates.setBackgroundResource(R.drawable.bg_ff8f89_ff3d36_4_shape);
                        anliTopicStates.setText("多选");
                        break;
                    case 1:  //判断题
                        anliTopicStates.setBackgroundResource(R.drawable.bg_46ddd7_0cd7c7_4_shape);
                        anliTopicStates.setText("判断");
                        break;
                    case 4:  //问答题
                        anliTopicStates.setText("问答");
                        anliTopicStates.setBackgroundResource(R.drawable.bg_cd89ff_b736ff_4_shape);
                        break;

                }
                isAnLiti(true);
            }

            // Runs for both the case and non-case layouts, so the answer panels always match the
            // mode afterwards.
            isSnswerOrReciteUI();
        }
    }

    /**
     * Drag state shared between the touch listener and delDrag: the bounds saved at ACTION_DOWN
     * and the last raw finger position.
     */
    private int dragDirection;
    private int oriLeft;
    private int oriTop;
    private int oriRight;
    private int oriBottom;
    protected int lastX;
    protected int lastY;

    /**
     * On ACTION_MOVE, only a TOP drag changes the bounds. The view and the web view are then laid
     * out again directly, bypassing their layout params.
     */
    protected void delDrag(View v, MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候计算手指移动了多少
                int offsetY = (int) event.getRawY() - lastY;
                // CENTER and unknown directions leave the saved bounds unchanged.
                switch (dragDirection) {
                    case TOP:
                        top(v, offsetY);
                        break;
                    case CENTER:
                        break;
                    default:
                        break;
                }

                // The handle is placed at the stored bounds, and the web view spans from 44
                // density units (132 px at density 3) down to the handle's new top.
                if (dragDirection != CENTER) {
                    v.layout(oriLeft, oriTop, oriRight, oriBottom);//这句代码就是拖着item到处走
                    webView.layout(oriLeft, (int) (SystemUtil.getScreenDensitys() * 44), oriRight, oriTop - 0);//webview跟随拖动的item调整

                }

                // The last position is updated after every move, so each move event applies only
                // the distance since the previous event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                // Lifting the finger resets the direction to 0, which matches neither TOP nor
                // CENTER.
                dragDirection = 0;
                break;
        }
    }

    /**
     * Moves the top edge by offsetY, then clamps it. With bottom 500 and offset 20, a top of 100
     * moved by -150 becomes -50 and is clamped to -20. A top of 350 moved by +50 becomes 400, but
     * 500 - 400 - 40 = 60 is under 200, so the top becomes 260.
     */
    private void top(View v, int offsetY) {
        oriTop += offsetY;
        if (oriTop < -offset) {
            oriTop = -offset;
        }
        // This keeps at least 200 pixels, plus twice the offset, between the top and bottom edges.
        if (oriBottom - oriTop - offset * 2 < 200) {
            oriTop = oriBottom - offset * 2 - 200;
        }
    }


    private void showProgress(int curr, int total) {
        // curr is zero-based, so curr 0 with total 10 shows "1" and "10".
        currText.setText(String.valueOf(curr + 1));
        totalText.setText(String.valueOf(total));
        //更换对应的按钮背景
        prevText.setBackgroundResource(R.drawable.test_anwser_red_bg);
        // The prev button starts red and turns grey only on the first question.
        if (curr == 0)
            prevText.setBackgroundResource(R.drawable.test_anwser_gray_bg);

        // Every question except the last shows the next label. With total 10, the submit label
        // appears at curr 9, and also when total is 0.
        if (curr < total - 1) {
            nextText.setText("下一题");
        } else {
            nextText.setText("提交");
        }
    }

    //标记问题
    @Event(R.id.question_marks)
    private void mark(View view) {
        // Marking needs a question id. The flag itself is toggled later, in onMarkQuestion, once
        // the presenter replies.
        if (question != null && question.getQuestionId() != null) {
            present.markQuestion(examId, question.getQuestionId(), recordId, curr);
        }
    }

    @ViewInject(R.id.inputSelfScore)
    private EditText inputSelfScore;
    @ViewInject(R.id.selfScoreSubmit)
    private TextView selfScoreSubmit;

    //提交自评分数
    @Event(R.id.selfScoreSubmit)
    private void submitSelfScore(View view) {
        // An empty score opens the reminder dialog and submits nothing.
        String score = inputSelfScore.getText().toString();
        if (TextUtils.isEmpty(score)) {
            jumpNoSelectselfScore();
        } else {
            // The maximum comes from the question's score, and Double.parseDouble throws
            // NumberFormatException if that score is not numeric. Whether a score equal to the
            // maximum passes depends on NumberUtils.
            if (NumberUtils.isStringNumberLessThan(score, Double.parseDouble(question.getScore()))) {
                List<ExamQuestion> list = new ArrayList<>();
                // The score is stored on the question before sending, and only this one question
                // is sent in the list.
                question.setSelfscore(score);
                list.add(question);
                try {
                    present.submitSelfScore(recordId, list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.setToast("请输入评分分数不能大于总分");
            }
        }
    }

    //未填写自评分数时弹出提示框
    private void jumpNoSelectselfScore() {
        // Reminder dialog for a missing self-score. It can be closed by tapping outside, by the
        // score button, or by the cancel button, which also ends via activity.selectFinish.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_self_score, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle).setView(inflate);
        dialogBuilder.setCancelable(true);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        ViewHelper viewHelper = new ViewHelper(inflate);

        viewHelper.setOnClickListener(R.id.cancel, v -> {
            alertDialog.dismiss();
            activity.selectFinish();
        });

        // This button only closes the dialog, so the user stays on the question and can type a
        // score.
        viewHelper.setOnClickListener(R.id.selfScore, v -> alertDialog.dismiss());
    }

    //提交问题反馈
    @Event(R.id.problemfeedback)
    private void problemfeedback(View view) {

        // Opens the feedback screen for this question's id and the activity's pack id.
        ExamProblemFeedbackActivity.start(getContext(), question.getQuestionId(), activity.getPackId());
    }

    @Event(R.id.reviewRight)

    private void reviewRight(View v) {
        // Highlights the right button with code 1, then stores RIGHT on the question. No presenter
        // call is made here.
        refreshAnswerBtn(1);
        List<ExamQuestion> list = new ArrayList<>();

        question.setState(EnumEQState.RIGHT);
    }

    @Event(R.id.reviewWrong)
    private void reviewWrong(View v) {
        // Highlights the wrong button with code 2, then stores WRONG on the question.
        refreshAnswerBtn(2);
        List<ExamQuestion> list = new ArrayList<>();

        question.setState(EnumEQState.WRONG);
    }

    /**
     * Code 1 highlights the right button and code 2 the wrong button, the codes reviewRight and
     * reviewWrong pass. Other callers pass the question state's ordinal, so the highlight follows
     * that enum's order, and any other value leaves both grey.
     */
    private void refreshAnswerBtn(int type) {
        switch (type) {
            case 1://对
                reviewRight.setTextColor(getContext().getResources().getColor(R.color.color_25B860));
                reviewRight.setBackground(getContext().getResources().getDrawable(R.drawable.btn_25b860_eaf8ef_16));

                reviewWrong.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                reviewWrong.setBackground(getContext().getResources().getDrawable(R.drawable.shape_999999_stroke_16_bg));

                break;
            case 2://错
                reviewWrong.setTextColor(getContext().getResources().getColor(R.color.color_F8523D));
                reviewWrong.setBackground(getContext().getResources().getDrawable(R.drawable.btn_f852d__fff5f5_16));

                reviewRight.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                reviewRight.setBackground(getContext().getResources().getDrawable(R.drawable.shape_999999_stroke_16_bg));
                break;
            default://未评
                reviewRight.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                reviewRight.setBackground(getContext().getResources().getDrawable(R.drawable.shape_999999_stroke_16_bg));

                reviewWrong.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                reviewWrong.setBackground(getContext().getResources().getDrawable(R.drawable.shape_999999_stroke_16_bg));
                break;
        }
    }


    //上一题
    @Event(R.id.prev)
    private void prev(View view) {

        // If the activity reports the keyboard input as showing, the first tap only hides the
        // keyboard and does not move.
        if (activity.checkInputShow()) {
            KeyBoardUtil.hideSoftKeyboard(activity);
            return;
        }
        if (!canNext) {
            Debug.d(TAG, "prev " + canNext);
            return;
        }

        // The activity is asked to move first. The answer is cached afterwards, using this
        // fragment's question.
        activity.selectQuestion(curr - 1);
        // Written and subjective answers are cached even when empty. Other types are cached only
        // when an answer exists.
        if (question != null && (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE || !StringUtil.isEmpty(question.getAnswer())|| question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE)) {
            present.cache(examId, recordId, question.getQuestionId(), question.getAnswer(), activity.totalTime+activity.mm);
        }
    }

    //下一题
    @Event(R.id.next)
    private void next(View view) {

        if (activity.checkInputShow()) {
            KeyBoardUtil.hideSoftKeyboard(activity);
            return;
        }
        // A null question blocks moving forward here, unlike prev, which only checks canNext.
        if (!canNext || question == null) {
            Debug.d(TAG, "next " + canNext + " question " + question);
            return;
        } else {

            activity.selectQuestion(curr + 1);
            // Same caching rule as prev: written and subjective answers are always cached, and
            // other types only when answered.
            if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE || question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE || !StringUtil.isEmpty(question.getAnswer())) {
                present.cache(examId, recordId, question.getQuestionId(), question.getAnswer(),activity.totalTime+activity.mm);
            }
        }
        // On the last question, for example curr 9 of 10, next also submits the exam, after the
        // selectQuestion(curr + 1) call above.
        if(curr == total-1){
            activity.submitExam();
        }

    }
    /**
     * Lets the activity cache this question by the same rule as prev and next. Unlike next, it
     * does not check question for null.
     */
    public void cache(){
        if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE || !StringUtil.isEmpty(question.getAnswer())|| question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {
            present.cache(examId, recordId, question.getQuestionId(), question.getAnswer(), activity.totalTime+activity.mm);
        }
    }

    @Override
    public void onGetTotalTime(String totalTime) {
    }

    @Override
    public void onStartExam(String recordId, List<ExamQuestion> list, String time, Map<String, String> resultMap) {
    }

    @Override
    public void onFinishExam(List<ExamQuestion> list) {
    }

    @Override
    public void onRemoveErrorQuestion() {

    }

    @Override
    public void onCache() { //答案缓存完成
        // When the presenter finishes caching, only non-subjective questions are marked ANSWERED.
        // checkType has no side effects, so subjective questions keep their current state.
        if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE){
            checkType();
        }else {
            question.setState(EnumEQState.ANSWERED);

        }

    }

    @Override
    public void onMarkQuestion(String markSel, int index) {

        // The flag is toggled only after the presenter confirms, so repeated confirmed taps
        // alternate between marked and unmarked.
        question.setFlag(!question.isFlag());

        marktextBg();

        // The activity receives the presenter's result and index, so it can refresh its question
        // list.
        activity.upQuestionsList(markSel, index);
    }

    @Override
    public void upHeight(int height) {

    }

    public void setProblemFeedback() {
    }

    /**
     * 按标记状态切换标记按钮的图标与文字
     */
    private void marktextBg() {
        // The icon and text follow question.isFlag. A missing mark view is skipped, but a null
        // question would throw.
        if (null != markText) {
            if (question.isFlag()) {
                markText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sign_yes, 0, 0);
                markText.setText("已标记");
            } else {
                markText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.sign_no, 0, 0);
                markText.setText("标记");
            }
        }
    }

    @Override
    public void onSubmitSelfScoreSuccess() {
        // The success callback is acted on only in self-score mode. The question is marked as
        // submitted and the current index goes to the activity.
        if (isSelfScoreMode()) {
            question.setSubmit(true);
            activity.selectNoSubjectQuestion(curr);
        }
    }

    @Override
    public void onSubmitSelfScoreFail() {

        // The toast is posted to the main looper, so it displays even if the presenter calls back
        // from a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("提交失败，请重试");
            }
        });
    }

    /*案例题动态设置GragView的高度*/
    private void setDragViewHeight(boolean is) {
        // For case questions, the drag handle is sized to two thirds of the screen plus 50 pixels,
        // with integer division first: 1920 / 3 * 2 + 50 = 1330. Otherwise only the content's top
        // margin is reset to 0.
        if (is) {

            /*设置gragView的高度*/
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) gragView.getLayoutParams();

            lp.height = (SystemUtil.getScreenHeights()) / 3 * 2 + 50; //设置gragView高度
            gragView.setLayoutParams(lp);

        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) kaoShiNeiRongLayout.getLayoutParams();

            layoutParams.topMargin = 0;
            kaoShiNeiRongLayout.setLayoutParams(layoutParams);
        }

    }

    @ViewInject(R.id.anliTopicStates)
    private TextView anliTopicStates;

    private void isAnLiti(boolean is) {
        // Turns every case-only element on or off together, including whether DragViewUtil allows
        // moving, and sizes the drag handle to match.
        DragViewUtil.isCanMove(is);
        moveLayout.setVisibility(is ? View.VISIBLE : View.GONE);
        tiao.setVisibility(is ? View.VISIBLE : View.GONE);
        anliTopicStates.setVisibility(is ? View.VISIBLE : View.GONE);
        setDragViewHeight(is);
    }


    public void isSnswerOrReciteUI() {
        //非考试模式下
        if (reviewMode != EnumEQReviewMode.EXAM) {
            // Only non-EXAM modes are handled; in EXAM mode this method changes nothing. The red
            // button style is reset first, and the subjective branches below switch it to blue.
            viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.bg_fff2f_22_shape));
            viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_F6544E));
            // Read-only mode hides the answering controls and shows the stored answer, the right
            // answer and the analysis.
            if (isReadOnlyMode()) {  //只读模式

                if (null != bg) {
                    bg.setBackgroundResource(R.color.color_F8F9F9);
                }

                if (null != buttonGroupLayout) {
                    buttonGroupLayout.setVisibility(View.GONE);
                }

                if (null != markText) {
                    markText.setVisibility(View.GONE);
                }

                selectAnswerLayout.setVisibility(View.VISIBLE);

                problemFeedbackLayout.setVisibility(View.VISIBLE);

                //设置输入框及隐藏
                inputEdit.setVisibility(View.GONE);
                promptText.setVisibility(View.GONE);

                reviewCl.setVisibility(View.GONE);
                judgeSubjectGroup.setVisibility(View.GONE);

                // Written and subjective answers use the text panel, while choice questions use
                // the my-answer / right-answer panel.
                if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE
                        || question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {

                    selectAnswerLayout.setVisibility(View.GONE);
                    writeAnswerLayout.setVisibility(View.VISIBLE);
                    writeMyAnswerText.setText(!TextUtils.isEmpty(question.getAnswer()) ? question.getAnswer() : "未作答");
                    anylyseAnswerText.setText(question.getAnswerAnalysis());
                    cankao_answer.setText(question.getAnswerAnalysis());
                    analyseAnswerLayout.setVisibility(View.VISIBLE);
                    cankao_answer_layout.setVisibility(View.GONE);
                    l.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);

                } else {
                    selectAnswerLayout.setVisibility(View.VISIBLE);
                    writeAnswerLayout.setVisibility(View.GONE);

                    //获取 我的答案
                    selMyAnswerText.setText(StringUtil.isEmpty(question.getAnswer())? "未作答": question.getShowAnswer());
                    //获取 正确答案
                    selRightAnswerText.setText(question.getRightAnswer());

                    selRightRate.setText(question.getAccuracyRate());
                    l.setVisibility(View.GONE);
                    ll.setVisibility(View.GONE);

                    if (!StringUtil.isEmpty(question.getAnswerAnalysis())) {
                        analyseAnswerLayout.setVisibility(View.VISIBLE);
                        anylyseAnswerText.setText(question.getAnswerAnalysis());
                    }
                }

            } else {
                // Self-score mode is laid out by initReviewMode, so it is skipped here.
                if (!isSelfScoreMode()) {
                    if (StudyApplication.patternNum == 1) {

                        if (null != bg) {
                            bg.setBackgroundResource(R.color.white);
                        }

                        if (null != buttonGroupLayout) {
                            buttonGroupLayout.setVisibility(View.GONE);
                        }

                        if (null != markText) {
                            markText.setVisibility(View.VISIBLE);
                        }

                        // With patternNum 1, a question that already has an answer shows its
                        // solution at once. The return also skips the adapter refresh at the end
                        // of this method.
                        if (!TextUtils.isEmpty(question.getAnswer())) {

                            showAnswerAndSource();

                            return;
                        }

                        selectAnswerLayout.setVisibility(View.GONE);
                        problemFeedbackLayout.setVisibility(View.GONE);

                        //设置输入框及隐藏
                        inputEdit.setVisibility(View.GONE);
                        promptText.setVisibility(View.GONE);

                        reviewCl.setVisibility(View.GONE);

                        // Unanswered written or subjective questions show the input box and review
                        // panel. The answer and analysis texts are filled in, but their panels
                        // stay hidden.
                        if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE
                                || question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {

                            selectAnswerLayout.setVisibility(View.GONE);
                            writeAnswerLayout.setVisibility(View.GONE);
                            writeMyAnswerText.setText(!TextUtils.isEmpty(question.getAnswer()) ? question.getAnswer() : "未作答");
                            anylyseAnswerText.setText(question.getAnswerAnalysis());
                            cankao_answer.setText(question.getAnswerAnalysis());
                            analyseAnswerLayout.setVisibility(View.GONE);
                            cankao_answer_layout.setVisibility(View.GONE);
                            inputEdit.setVisibility(View.VISIBLE);
                            promptText.setVisibility(View.VISIBLE);
                            l.setVisibility(View.GONE);
                            ll.setVisibility(View.GONE);
                            reviewCl.setVisibility(View.VISIBLE);
                            judgeSubjectGroup.setVisibility(View.GONE);

                            //背题模式下隐藏评分区域
                            if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE
                                    && (reviewMode == EnumEQReviewMode.BEITI || reviewMode == EnumEQReviewMode.BEITICACHE)) {
                                reviewCl.setVisibility(View.GONE);
                            }

                            // checkType shows the right/wrong buttons only for subjective
                            // questions in modes outside its excluded list, with the highlight
                            // restored from the stored state.
                            if (checkType()) {
                                reviewCl.setVisibility(View.VISIBLE);
                                judgeSubjectGroup.setVisibility(View.VISIBLE);
                                //刷新对错按钮状态
                                refreshAnswerBtn(question.getState().ordinal());
                                viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.btn_3a88ff_blue_f6faff_19));
                                viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_3A88FF));
                            }


                        } else {

                            // Unanswered choice questions hide all answer panels. Their texts are
                            // filled here, and showAnswerAndSource makes them visible once an
                            // option is picked.
                            selectAnswerLayout.setVisibility(View.GONE);
                            writeAnswerLayout.setVisibility(View.GONE);

                            //获取 我的答案
                            selMyAnswerText.setText(StringUtil.isEmpty(question.getAnswer())? "未作答": question.getShowAnswer());
                            //获取 正确答案
                            selRightAnswerText.setText(question.getRightAnswer());

                            selRightRate.setText(question.getAccuracyRate());

                            l.setVisibility(View.GONE);
                            ll.setVisibility(View.GONE);

                            if (!StringUtil.isEmpty(question.getAnswerAnalysis())) {
                                // The analysis text is set, but its panel stays hidden until the
                                // answer is revealed.
                                analyseAnswerLayout.setVisibility(View.GONE);
                                anylyseAnswerText.setText(question.getAnswerAnalysis());
                            }

                        }

                    } else if (StudyApplication.patternNum == 0) {
                        // With patternNum 0, the layout matches the answering mode in
                        // initReviewMode: navigation buttons are shown and answer panels hidden.
                        // bg is not null-checked on this path.
                        reviewCl.setVisibility(View.GONE);
                        judgeSubjectGroup.setVisibility(View.GONE);

                        bg.setBackgroundResource(R.color.white);

                        if (null != markText) {
                            markText.setVisibility(View.VISIBLE);
                        }

                        problemFeedbackLayout.setVisibility(View.GONE);
                        buttonGroupLayout.setVisibility(View.VISIBLE);

                        selectAnswerLayout.setVisibility(View.GONE);
                        writeAnswerLayout.setVisibility(View.GONE);
                        analyseAnswerLayout.setVisibility(View.GONE);

                        questionSrcLayout.setVisibility(View.GONE);
                        ll.setVisibility(View.GONE);

                        // Written and subjective questions keep the input box. The subjective
                        // review panel is hidden unless checkType shows it again.
                        if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE
                                || question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {
                            //设置输入框及隐藏
                            inputEdit.setVisibility(View.VISIBLE);
                            promptText.setVisibility(View.VISIBLE);
                            cankao_answer_layout.setVisibility(View.GONE);  //参考答案
                            l.setVisibility(View.GONE);

                            if (question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {
                                reviewCl.setVisibility(View.GONE);
                            }
                            if (checkType()) {
                                reviewCl.setVisibility(View.VISIBLE);
                                judgeSubjectGroup.setVisibility(View.VISIBLE);
                                //刷新对错按钮状态
                                refreshAnswerBtn(question.getState().ordinal());
                                viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.btn_3a88ff_blue_f6faff_19));
                                viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_3A88FF));
                            }
                        } else {
                            //设置输入框及隐藏
                            inputEdit.setVisibility(View.GONE);
                            promptText.setVisibility(View.GONE);
                            if (checkType()) {
                                reviewCl.setVisibility(View.VISIBLE);
                                judgeSubjectGroup.setVisibility(View.VISIBLE);
                                //刷新对错按钮状态
                                refreshAnswerBtn(question.getState().ordinal());
                                viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.btn_3a88ff_blue_f6faff_19));
                                viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_3A88FF));
                            }
                        }
                    }
                }


            }

            // Re-renders the option rows so the badge styling matches the layout just chosen.
            adapter.notifyDataSetChanged();

        }

    }


    /**
     * True only for a subjective question in a mode outside EXAM, BEITI, CHECK, BEITICACHE,
     * CHECKCACHE and CACHE. For example, NORMAL gives true and BEITI gives false.
     */
    private boolean checkType() {

        return question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE && reviewMode != EnumEQReviewMode.EXAM
                && reviewMode != EnumEQReviewMode.BEITI
                && reviewMode != EnumEQReviewMode.CHECK
                && reviewMode != EnumEQReviewMode.BEITICACHE
                && reviewMode != EnumEQReviewMode.CHECKCACHE
                && reviewMode != EnumEQReviewMode.CACHE;
    }

    /**
     * True for a subjective question in EXAM, CHECK, CHECKCACHE or CACHE mode.
     */
    private boolean checkIsSubjectExamType() {

        return question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE && (reviewMode == EnumEQReviewMode.EXAM
                || reviewMode == EnumEQReviewMode.CHECK
                || reviewMode == EnumEQReviewMode.CHECKCACHE
                || reviewMode == EnumEQReviewMode.CACHE);
    }

    /**
     * True for a subjective question in BEITI or BEITICACHE mode.
     */
    private boolean checkIsSubjectBeiTiType() {

        return question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE && (reviewMode == EnumEQReviewMode.BEITI
                || reviewMode == EnumEQReviewMode.BEITICACHE);
    }

    /**
     * True only for a subjective question in NORMAL mode.
     */
    private boolean checkIsSubjectLianXiType() {

        return question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE && reviewMode == EnumEQReviewMode.NORMAL;
    }

    /**
     * Applies the answering layout only when the activity's kaoShiType is "5" and the mode is not
     * EXAM. Any other case changes nothing.
     */
    public void isSnswerOrReciteUIs() {
        //非考试模式下
        if (reviewMode != EnumEQReviewMode.EXAM) {
            // The activity is looked up again if needed, so this can run before onActivityCreated
            // has set it. The views must still be injected by then.
            if (activity == null) {
                activity = (ExamQuestionActivity) getActivity();
            }
            if (activity != null) {
                if (activity.getKaoShiType() != null) {
                    // The answer panels are hidden, and the input box is shown only for written
                    // and subjective questions.
                    if (activity.getKaoShiType().equals("5")) {
                        bg.setBackgroundResource(R.color.white);
                        if (null != markText) {
                            markText.setVisibility(View.VISIBLE);
                        }
                        problemFeedbackLayout.setVisibility(View.GONE);
                        buttonGroupLayout.setVisibility(View.VISIBLE);

                        selectAnswerLayout.setVisibility(View.GONE);
                        writeAnswerLayout.setVisibility(View.GONE);
                        analyseAnswerLayout.setVisibility(View.GONE);
                        ll.setVisibility(View.GONE);

                        if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE
                                || question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {
                            //设置输入框及隐藏
                            inputEdit.setVisibility(View.VISIBLE);
                            promptText.setVisibility(View.VISIBLE);
                            cankao_answer_layout.setVisibility(View.GONE);  //参考答案
                            l.setVisibility(View.GONE);
                        } else {
                            //设置输入框及隐藏
                            inputEdit.setVisibility(View.GONE);
                            promptText.setVisibility(View.GONE);
                        }
                    }
                }
            }


        }
    }

    /**
     * Reveals the solution for a subjective question. The analysis, the right/wrong grading
     * buttons and the typed answer are shown, while the write-answer panel stays hidden. Other
     * types only get the common panels hidden.
     */
    private void showAnswerSubjectEAndSource(){

        selectAnswerLayout.setVisibility(View.GONE);
        problemFeedbackLayout.setVisibility(View.GONE);

        //设置输入框及隐藏
        inputEdit.setVisibility(View.GONE);
        promptText.setVisibility(View.GONE);
        questionSrcLayout.setVisibility(View.GONE);

        if(question.getQuestionTypesId()==EnumQuestionType.SUBJECTIVE){

            selectAnswerLayout.setVisibility(View.GONE);
            writeAnswerLayout.setVisibility(View.GONE);
            writeMyAnswerText.setText(TextUtils.isEmpty(question.getAnswer())? "未作答": question.getAnswer());
            anylyseAnswerText.setText(question.getAnswerAnalysis());
            cankao_answer.setText(question.getAnswerAnalysis());

            analyseAnswerLayout.setVisibility(View.VISIBLE);
            cankao_answer_layout.setVisibility(View.GONE);

            //刷新对错按钮状态
            refreshAnswerBtn(question.getState().ordinal());

            // The grading group and review panel are shown together; refreshAnswerBtn above
            // restores the highlight from the stored state.
            judgeSubjectGroup.setVisibility(View.VISIBLE);
            reviewCl.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reveals the answer once a question is answered or the view-answer button is tapped. The
     * first part sets the choice layout, and the branches below adjust it by patternNum, type and
     * mode.
     */
    private void showAnswerAndSource() {

        // Grading is hidden first and the choice-answer panel shown, so each branch below only
        // needs to change what differs.
        reviewCl.setVisibility(View.GONE);
        judgeSubjectGroup.setVisibility(View.GONE);

        selectAnswerLayout.setVisibility(View.VISIBLE);
        problemFeedbackLayout.setVisibility(View.VISIBLE);

        //设置输入框及隐藏
        inputEdit.setVisibility(View.GONE);
        promptText.setVisibility(View.GONE);

        /*是否显示课程来源*/
        if(TextUtils.isEmpty(question.getCourseSource())){
            questionSrcLayout.setVisibility(View.GONE);
        }else {
            questionSrcLayout.setVisibility(View.VISIBLE);
        }
        questionSrcTextView.setText(question.getCourseSource());



        // patternNum 0 with a gradable subjective question shows the analysis, the typed answer
        // and the right/wrong buttons, and turns the view-answer button blue.
        if (StudyApplication.patternNum == 0 && checkType()) {


            analyseAnswerLayout.setVisibility(View.VISIBLE);
            anylyseAnswerText.setText(question.getAnswerAnalysis());

            selectAnswerLayout.setVisibility(View.GONE);
            questionSrcLayout.setVisibility(View.GONE);

            reviewCl.setVisibility(View.VISIBLE);
            //刷新对错按钮状态
            refreshAnswerBtn(question.getState().ordinal());


            judgeSubjectGroup.setVisibility(View.VISIBLE);
            problemFeedbackLayout.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);

            viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.btn_3a88ff_blue_f6faff_19));
            viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_3A88FF));

        } else if (StudyApplication.patternNum == 1 && question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE
                && reviewMode == EnumEQReviewMode.NORMAL) {

            // patternNum 1 with a subjective question in NORMAL mode shows the grading buttons and
            // keeps the typed answer. The analysis text is set but its panel stays hidden.
            viewAnswerTv.setBackground(getContext().getResources().getDrawable(R.drawable.btn_3a88ff_blue_f6faff_19));
            viewAnswerTv.setTextColor(getContext().getResources().getColor(R.color.color_3A88FF));

            analyseAnswerLayout.setVisibility(View.GONE);
            anylyseAnswerText.setText(question.getAnswerAnalysis());
            selectAnswerLayout.setVisibility(View.GONE);
            questionSrcLayout.setVisibility(View.GONE);

            reviewCl.setVisibility(View.VISIBLE);

            problemFeedbackLayout.setVisibility(View.GONE);

            //刷新对错按钮状态
            refreshAnswerBtn(question.getState().ordinal());


            judgeSubjectGroup.setVisibility(View.VISIBLE);

            inputEdit.setVisibility(View.VISIBLE);


        } else if (StudyApplication.patternNum == 1 && question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE
                && (reviewMode == EnumEQReviewMode.BEITI || reviewMode == EnumEQReviewMode.BEITICACHE)) {
            //背题模式
            analyseAnswerLayout.setVisibility(View.GONE);
            // In BEITI and BEITICACHE modes only the typed answer stays visible; grading and
            // analysis stay hidden.
            anylyseAnswerText.setText(question.getAnswerAnalysis());
            selectAnswerLayout.setVisibility(View.GONE);
            questionSrcLayout.setVisibility(View.GONE);

            reviewCl.setVisibility(View.GONE);
            problemFeedbackLayout.setVisibility(View.GONE);

            //刷新对错按钮状态
            refreshAnswerBtn(question.getState().ordinal());


            judgeSubjectGroup.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);


        } else {

            // Any other case shows the standard answer display. Written and subjective questions
            // get the text panel with analysis; choice questions get my answer, the right answer,
            // the accuracy rate, and the analysis when it is non-empty.
            if (question.getQuestionTypesId() == EnumQuestionType.ANSWER_WRITE
                    || question.getQuestionTypesId() == EnumQuestionType.SUBJECTIVE) {

                selectAnswerLayout.setVisibility(View.GONE);
                writeAnswerLayout.setVisibility(View.VISIBLE);
                writeMyAnswerText.setText(!TextUtils.isEmpty(question.getAnswer()) ? question.getAnswer() : "未作答");
                anylyseAnswerText.setText(question.getAnswerAnalysis());
                cankao_answer.setText(question.getAnswerAnalysis());
                analyseAnswerLayout.setVisibility(View.VISIBLE);
                cankao_answer_layout.setVisibility(View.GONE);
                l.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);

            } else {
                selectAnswerLayout.setVisibility(View.VISIBLE);
                writeAnswerLayout.setVisibility(View.GONE);

                //获取 我的答案
                selMyAnswerText.setText(StringUtil.isEmpty(question.getAnswer())? "未作答": question.getShowAnswer());
                //获取 正确答案
                selRightAnswerText.setText(question.getRightAnswer());

                selRightRate.setText(question.getAccuracyRate());
                l.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);

                if (!StringUtil.isEmpty(question.getAnswerAnalysis())) {
                    analyseAnswerLayout.setVisibility(View.VISIBLE);
                    anylyseAnswerText.setText(question.getAnswerAnalysis());
                }
            }


        }

    }

    //触点靠近顶部时拖动上边缘，否则视为居中
    protected int getDirection(View v, int x, int y) {
        // y is in the view's own pixels, so a touch at y = 120 gives TOP, while a touch at y = 450
        // gives CENTER, which delDrag does not move.
        if (y < 300) return TOP;
        return CENTER;
    }


}
