/*
 * Shows one question and its paged answers, and lets the user react to both. onCreate asks
 * QuestionDetaiPresent for page 1, and onGetQuestionDetail fills a list header with the question
 * and appends the answers to dataList, which backs a QuickAdapter. Pull-to-refresh resets page to
 * 1; load-more raises it first, and the callback uses the page value to choose between rebuilding
 * and appending. Row and header clicks call the presenters and often update the model at once
 * instead of waiting for a reply. The field currRAnswer links a row action to its later result: it
 * is set before the reply screen or the child-comment fetch starts, and onActivityResult,
 * onGetChildComment and onAccept read it.
 */
package com.galnevex.studyplatform.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.user.UserPubActivity;
import com.galnevex.studyplatform.fragment.QuestionFragment;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TagShowModel;
import com.galnevex.studyplatform.present.QuestionDetaiPresent;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionDetailView;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.ListViewNoScroll;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_detail)
public class QuestionDetailActivity extends BaseActivity implements IQuestionDetailView, IQuestionView {
    /**
     * The three request codes are distinct so that onActivityResult can route each returning
     * screen to its own branch.
     */
    public static final int Request_Add_Comment = 0x110;
    private final int Request_Add_Answer = 0x11;
    private final int Request_User_Pub = 0x12;

    QuestionDetaiPresent present;
    QuestionPresent questionPresent;
    @ViewInject(R.id.listview)
    ListView listView;

    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.title)
    CommonTitleView titleView;

    private View headerView;
    private ImageView userPhotoView;
    private TextView questionTitleView, viewCountText, baobaoCountText, empathyText, attentionText, questionTimeText, answerText, rewardAccountText, rewardDescText;
    private LinearLayout rewardLayout;
    private ExpandableTextView quesDetailView;
    private TextView mark1Text, mark2Text, mark3Text;

    private QuickAdapter<QAnswerModel> adapter;
    /**
     * Page of answers last requested. The value 1 tells onGetQuestionDetail to rebuild the header
     * and drop the rows it already holds.
     */
    private int page = 1;
    private List<QAnswerModel> dataList = new ArrayList<>();
    /**
     * Holds only the answers from the most recent response, not every page loaded, so onFlag and
     * onDelFlag only reach those rows.
     */
    private List<QAnswerModel> answerList;
    private Handler handler = new Handler();
    private String questionId;
    private QuestionModel question;
    /**
     * The answer row whose comment, accept or child-comment action is in progress; it stays null
     * until a row action sets it.
     */
    private QAnswerModel currRAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, which initUI reads right after, so it has to run
        // first.
        x.view().inject(this);
        // The key "questionId" has to match the extra written by start().
        questionId = getIntent().getStringExtra("questionId");
        present = new QuestionDetaiPresent(this, this);
        questionPresent = new QuestionPresent(this, this);
        initUI();

        // The wait dialog stays up until onGetQuestionDetail calls closeWaitDialog.
        showWaitDialog("加载中...");
        present.getQuestionDetail(questionId, page);
    }

    private void initUI() {
        ImageView rightTopBtn = titleView.getRightTopBtn();
        rightTopBtn.setImageResource(R.mipmap.ic_question_detail_top_share);
        rightTopBtn.setOnClickListener(v -> {
            // A deleted question (deleteState 1) only shows an error. Before the detail loads,
            // question is null, so the button does nothing.
            if (question != null && question.getDeleteState() == 1) {
                CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                return;
            }
            if (question != null) {
                ShareActivity.startActivity(QuestionDetailActivity.this, new ShareActivity.Param(question.getQuestionName(), question.getQuestionDesc(), question.getAvatarUrl(), question.getShareUrl()));
            }

        });

        initAdapter();
        initHeader();

        listView.setOnItemClickListener((parent, view, position, id) -> {

        });

        refreshLayout.setOnRefreshListener(refreshLay -> {
            // Resetting to 1 makes onGetQuestionDetail clear dataList and redraw the header when
            // the reply arrives.
            page = 1;
            present.getQuestionDetail(questionId, page);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The pre-increment stores the new page before the request, so the callback sees a
            // page other than 1 and appends. For example, after page 1 a load-more asks for page
            // 2.
            present.getQuestionDetail(questionId, ++page);
        });
    }

    private void initAdapter() {
        adapter = new QuickAdapter<QAnswerModel>(this, R.layout.adapter_question_detail_answer_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, QAnswerModel item) {
                x.image().bind((ImageView) helper.getView(R.id.user_photo), item.getAvatarUrl(), ImageUtil.getUserImageOptions());
                helper.setText(R.id.user_name, item.getNickname());

                // A star value of 0 hides the badge. Any other value shows it with the label, for
                // example 3 gives "3   优秀".
                if (item.getUserStar() == 0) {
                    helper.setVisible(R.id.user_class, false);
                } else {
                    helper.setVisible(R.id.user_class, true);
                    helper.setText(R.id.user_class, item.getUserStar() + "   优秀");
                }

                if (item.getStarState() == 1) {
                    helper.getView(R.id.star).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.star).setVisibility(View.INVISIBLE);
                }

                // The follow button shows only while followState and stuState are both 0.
                if (item.getFollowState() == 0 && item.getStuState() == 0) {
                    helper.setVisible(R.id.follow, true);
                } else {
                    helper.setVisible(R.id.follow, false);
                }
                ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setText(item.getComment());
                helper.setText(R.id.praise_count, "有用 " + item.getPraiseCount());
                helper.setText(R.id.comment_count, "评论 " + item.getCommentCount());

                helper.setText(R.id.time, item.getCommentTime());
                // The nested comment list is visible only while the row's isCommentExpand flag is
                // set. The comment_count click toggles that flag.
                helper.setVisible(R.id.comment_layout, item.isCommentExpand());
                //采纳状态
                helper.setVisible(R.id.accept_status, item.getAdoptState() == 1);
                //自己的帖子没有采纳按钮
                helper.setVisible(R.id.accept, true);
                // The accept button is hidden in any of these cases: no question is loaded;
                // rewardState is 0, 2 or 3; an answer is already adopted; nobody is logged in; the
                // viewer is not the asker; or the answer is the viewer's own. So only the asker
                // sees it, on other people's answers, while no answer is adopted and the reward
                // state is some other value.
                if (question == null || question.getRewardState() == 0 || question.getRewardState() == 2 || question.getRewardState() == 3 || question.getAdoptState() == 1 || User.getUser(QuestionDetailActivity.this) == null || !question.getStudentId().equals(User.getUser(QuestionDetailActivity.this).getStudentId()) || item.getStudentId().equals(User.getUser(QuestionDetailActivity.this).getStudentId())) {
                    helper.setVisible(R.id.accept, false);
                }


                //点赞
                if (item.getPraiseState() == 0) {
                    // Praise state 0 draws the gray icon and text. Any other value draws the red
                    // ones.
                    helper.setCompoundDrawables(R.id.praise_count, R.mipmap.ic_question_zan, 0, 0, 0);
                    helper.setTextColor(R.id.praise_count, 0xFF999999);
                } else {
                    helper.setCompoundDrawables(R.id.praise_count, R.mipmap.ic_question_zan_red, 0, 0, 0);
                    helper.setTextColor(R.id.praise_count, 0xFFF65948);
                }

                // A new nested adapter is built on every bind from the row's current comment list,
                // so refreshed child comments appear after the outer adapter is notified.
                if (item.isCommentExpand()) {
                    helper.setAdapter(R.id.comment_listview, new QuickAdapter<QCommentModel>(QuestionDetailActivity.this, R.layout.adapter_question_comment, item.getCommentList()) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, QCommentModel model) {
                            // The comment is HTML-encoded first so user text shows literally. Only
                            // after that are newlines turned into <br/> and spaces into &emsp;,
                            // which Html.fromHtml would otherwise collapse.
                            String s = TextUtils.htmlEncode(model.getComment()).replace("\n", "<br/>").replace(" ", "&emsp;");
                            StringBuffer text = new StringBuffer();
                            // A non-empty nickname2 makes the line read "A回复B:" followed by the
                            // text. Otherwise it reads "A:" followed by the text. Both names pass
                            // through escapeHtml so markup in a name stays literal.
                            if (!StringUtil.isEmpty(model.getNickname2())) {
                                text.append("<strong><font color=\"#F64943\">" + escapeHtml(model.getNickname()) + "</font></strong>");
                                text.append("<font color=\"#666666\">" + "回复" + "</font>");
                                text.append("<strong><font color=\"#F64943\">");
                                text.append(escapeHtml(model.getNickname2()) + ":");
                                text.append("</font></strong>");
                            } else {
                                text.append("<strong><font color=\"#F64943\">" + escapeHtml(model.getNickname()) + ":</font></strong>");
                            }

                            // The escaped body goes inside a gray font tag, and Html.fromHtml
                            // turns the whole string into styled text for the TextView.
                            StringBuffer buffer = text.append("<font color=\"#666666\">").append(s).append("</font>");
                            ((TextView) helper.getView(R.id.comment)).setText(Html.fromHtml(buffer.toString()));
                        }
                    });
                    ((ListViewNoScroll) helper.getView(R.id.comment_listview)).setOnItemClickListener((parent, view, position, id) -> {
                        // Replying to a child comment needs a login. Without one the login screen
                        // opens and nothing else happens.
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }

                        if (question.getDeleteState() == 1) {
                            CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                            return;
                        }

                        // The click position indexes the row's comment list. currRAnswer is stored
                        // so the Request_Add_Comment result reloads this answer's comments.
                        QCommentModel commentModel = item.getCommentList().get(position);
                        currRAnswer = item;
                        QuestionResponseActivity.startRComment(QuestionDetailActivity.this, Request_Add_Comment, commentModel.getId(), commentModel.getComment(), commentModel.getNickname());
                    });
                }

                helper.setOnClickListener(R.id.praise_count, (View view) -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }

                    if (question.getDeleteState() == 1) {
                        CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                        return;
                    }
                    // The praise state flips right away and the request is sent in parallel.
                    // Nothing here waits for or checks the server's reply.
                    if (item.getPraiseState() == 0) {
                        //点赞
                        questionPresent.praiseAnswer(item.getId(), true);
                        item.setPraiseState(1);
                        // The count is parsed, moved by one and stored back as a string. For
                        // example, 4 becomes 5 on praise and goes back to 4 on unpraise.
                        item.setPraiseCount(String.valueOf(Integer.valueOf(item.getPraiseCountInt()) + 1));
                        UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_like");
                    } else {
                        //取消点赞
                        questionPresent.praiseAnswer(item.getId(), false);
                        item.setPraiseState(0);
                        item.setPraiseCount(String.valueOf(Integer.valueOf(item.getPraiseCountInt()) - 1));
                    }
                });
                // The row's text is not clickable, and its click listener does nothing, so a tap
                // on it has no effect.
                helper.setClickable(R.id.expandable_text, false);
                helper.setOnClickListener(R.id.expandable_text, (View view) -> {

                });
                ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setText(item.getComment());


                helper.setOnClickListener(R.id.user_photo, (View view) -> {
                    UserPubActivity.start(QuestionDetailActivity.this, Request_User_Pub, item.getStudentId());
                });
                helper.setOnClickListener(R.id.user_name, (View view) -> {
                    UserPubActivity.start(QuestionDetailActivity.this, Request_User_Pub, item.getStudentId());
                });
                helper.setOnClickListener(R.id.follow, (View view) -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    // The follow state flips locally and the request goes out. onFlag and
                    // onDelFlag later apply the state to every row by the same author in
                    // answerList.
                    if (item.getFollowState() == 0) {
                        questionPresent.followUser(item.getStudentId(), true);
                        item.setFollowState(1);
                        item.setFollowCount(String.valueOf(Integer.valueOf(item.getFollowCountInt()) + 1));
                        UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_attention");
                    } else {
                        questionPresent.followUser(item.getStudentId(), false);
                        item.setFollowState(0);
                        item.setFollowCount(String.valueOf(Integer.valueOf(item.getFollowCountInt()) - 1));
                        UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_cancel_attention");
                    }

                });
                helper.setOnClickListener(R.id.comment_count, (View view) -> {
                    if (question.getDeleteState() == 1) {
                        CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                        return;
                    }
                    // When the answer already has comments, the click toggles expansion and
                    // reloads them through getChildComment. When it has none, it opens the reply
                    // screen, and only that path needs a login.
                    if (Integer.valueOf(item.getCommentCountInt()) > 0) {
                        currRAnswer = item;
                        item.setCommentExpand(!item.isCommentExpand());
                        present.getChildComment(item);
                    } else {
                        //提示登录
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }
                        currRAnswer = item;
                        QuestionResponseActivity.startRComment(QuestionDetailActivity.this, Request_Add_Comment, item.getId(), item.getComment(), item.getNickname());
                    }
                });
                // The report dialog opens only for a question that is not deleted.
                helper.setOnClickListener(R.id.tip, (View view) -> {
                    if (question.getDeleteState() == 1) {
                        CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                        return;
                    }
                    showTipdialog(context, item);
                });
                helper.setOnClickListener(R.id.accept, (View view) -> {

                    if (question.getDeleteState() == 1) {
                        CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                        return;
                    }
                    // currRAnswer has to be set here because onAccept marks that answer as
                    // adopted.
                    currRAnswer = item;
                    showAcceptdialog(QuestionDetailActivity.this, item);
                });
                helper.setOnClickListener(R.id.share, (View view) -> {
                    if (question.getDeleteState() == 1) {
                        CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                        return;
                    }
                    // The share screen opens with request code 0, which matches no case in
                    // onActivityResult. The extra event name is handed to ShareActivity.
                    ShareActivity.startActivity(QuestionDetailActivity.this, 0, new ShareActivity.Param(question.getQuestionName(), item.getComment(), null, question.getShareUrl(), "qa_interactive_forward_success"));
                    UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_forward");
                });
                helper.setOnClickListener(R.id.input, (View view) -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    if (question.getDeleteState() == 1) {
                        CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                        return;
                    }
                    currRAnswer = item;
                    // Unlike the comment_count path, this passes the answer's question name as the
                    // text shown on the reply screen.
                    QuestionResponseActivity.startRComment(QuestionDetailActivity.this, Request_Add_Comment, item.getId(), item.getQuestionName(), item.getNickname());
                });
            }
        };
        listView.setAdapter(adapter);
    }


    /**
     * Every option is reset to the gray outline before the target is set to blue, so only one
     * option looks chosen at a time.
     */
    private void updateDilogStatus(TextView tip1, TextView tip2, TextView tip3, TextView tip4, TextView target) {
        tip1.setBackgroundResource(R.drawable.btn_out_line_gray_44);
        tip2.setBackgroundResource(R.drawable.btn_out_line_gray_44);
        tip3.setBackgroundResource(R.drawable.btn_out_line_gray_44);
        tip4.setBackgroundResource(R.drawable.btn_out_line_gray_44);
        tip1.setTextColor(0xFF333333);
        tip2.setTextColor(0xFF333333);
        tip3.setTextColor(0xFF333333);
        tip4.setTextColor(0xFF333333);

        target.setBackgroundResource(R.drawable.btn_outline_blue_44);
        target.setTextColor(0xFF1677FF);

    }

    /**
     * A field, so the last chosen reason carries over between report dialogs on this screen. It is
     * null until an option is tapped.
     */
    String reportText;

    /**
     * Tapping an option records its reason, and OK sends the answer id with the current reportText
     * through present.tip. Cancel only dismisses the dialog.
     */
    private void showTipdialog(Context cxt, QAnswerModel answerItem) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_question_tip, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view);
        builder.setCancelable(true);
        final AlertDialog a = builder.create();
        a.show();
        TextView tip1 = (TextView) view.findViewById(R.id.report_abnormal);
        TextView tip2 = (TextView) view.findViewById(R.id.report_copy);
        TextView tip3 = (TextView) view.findViewById(R.id.report_attack);
        TextView tip4 = (TextView) view.findViewById(R.id.report_other);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView ok = (TextView) view.findViewById(R.id.ok);

        tip1.setOnClickListener(v -> {
            updateDilogStatus(tip1, tip2, tip3, tip4, (TextView) v);
            reportText = "不当言论";
        });
        tip2.setOnClickListener(v -> {
            updateDilogStatus(tip1, tip2, tip3, tip4, (TextView) v);
            reportText = "发布抄袭回答";
        });
        tip3.setOnClickListener(v -> {
            updateDilogStatus(tip1, tip2, tip3, tip4, (TextView) v);
            reportText = "人身攻击";
        });
        tip4.setOnClickListener(v -> {
            updateDilogStatus(tip1, tip2, tip3, tip4, (TextView) v);
            reportText = "其他";
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent. The outcome is not shown
                // here.
                present.tip(answerItem.getId(), reportText);
                a.dismiss();
            }
        });
    }

    private void showAcceptdialog(Context cxt, QAnswerModel answerItem) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_question_accept, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view);
        builder.setCancelable(true);
        final AlertDialog a = builder.create();
        a.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the accept request. onAccept later updates the models and hides
                // the accept buttons.
                present.accept(questionId, answerItem);
                a.dismiss();
            }
        });
    }

    /**
     * Builds the question header once and wires its buttons. onGetQuestionDetail fills it with
     * data on every page-1 response.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.question_detail_header, null);
        userPhotoView = (ImageView) headerView.findViewById(R.id.user_photo);
        questionTitleView = (TextView) headerView.findViewById(R.id.question_title);
        quesDetailView = (ExpandableTextView) headerView.findViewById(R.id.expand_text_view);
        mark1Text = (TextView) headerView.findViewById(R.id.mark1);
        mark2Text = (TextView) headerView.findViewById(R.id.mark2);
        mark3Text = (TextView) headerView.findViewById(R.id.mark3);
        viewCountText = (TextView) headerView.findViewById(R.id.view_count);
        baobaoCountText = (TextView) headerView.findViewById(R.id.comment_count);
        empathyText = (TextView) headerView.findViewById(R.id.empathy);
        attentionText = (TextView) headerView.findViewById(R.id.attention);
        questionTimeText = (TextView) headerView.findViewById(R.id.time);
        answerText = (TextView) headerView.findViewById(R.id.answer);
        rewardLayout = (LinearLayout) headerView.findViewById(R.id.reward_layout);
        rewardAccountText = (TextView) headerView.findViewById(R.id.reward_account);
        rewardDescText = (TextView) headerView.findViewById(R.id.reward_desc);

        quesDetailView.setClickable(false);
        userPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster's page opens only when anonymState equals 1. Any other value, or no
                // loaded question, ignores the tap.
                if (question != null && question.getAnonymState() == 1) {
                    UserPubActivity.start(QuestionDetailActivity.this, Request_User_Pub, question.getStudentId());
                }

            }
        });

        // The three tag labels map to indexes 0, 1 and 2 of the question's tag list, and startTag
        // checks the bounds.
        mark1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTag(0);
            }
        });
        mark2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTag(1);
            }
        });
        mark3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTag(2);
            }
        });

        baobaoCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.isLogin(QuestionDetailActivity.this)) {
                    LoginActivity.start(QuestionDetailActivity.this);
                    return;
                }
                if (question.getDeleteState() == 1) {
                    CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                    return;
                }
                // This action only goes one way. Once careState is 1, further taps do nothing
                // until a reload shows a different state.
                if (question.getCareState() == 0) {
                    questionPresent.baobao(question.getId());
                    question.setCareState(1);
                    // The count is parsed and raised by one before the label is redrawn from
                    // getCareCountStr. For example, "7" becomes "8".
                    question.setCareCount(String.valueOf(Integer.valueOf(question.getCareCount()) + 1));
                    baobaoCountText.setText("抱抱Ta " + question.getCareCountStr());
                    baobaoCountText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_question_baobao_s, 0, 0, 0);
                    baobaoCountText.setTextColor(0xFFFE6553);
                    UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_hug");
                }
            }
        });
        empathyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.isLogin(QuestionDetailActivity.this)) {
                    LoginActivity.start(QuestionDetailActivity.this);
                    return;
                }
                if (question.getDeleteState() == 1) {
                    CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                    return;
                }
                // Empathy toggles: state 0 sends empathy and adds one, and any other state sends
                // unEmpathy and subtracts one. The icon and color are swapped to match.
                if (question.getSameState() == 0) {
                    questionPresent.empathy(question.getId());
                    question.setSameState(1);
                    question.setSameCount(String.valueOf(Integer.valueOf(question.getSameCount()) + 1));
                    empathyText.setText("有同感 " + question.getSameCountStr());
                    empathyText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_question_empathy_red, 0, 0, 0);
                    empathyText.setTextColor(0xFFFE6553);
                    UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_empathy");
                } else {
                    questionPresent.unEmpathy(question.getId());
                    question.setSameState(0);
                    question.setSameCount(String.valueOf(Integer.valueOf(question.getSameCount()) - 1));
                    empathyText.setText("有同感 " + question.getSameCountStr());
                    empathyText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_question_empathy, 0, 0, 0);
                    empathyText.setTextColor(0xFF999999);
                    UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_unempathy");
                }
            }
        });
        answerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question != null && question.getDeleteState() == 1) {
                    CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                    return;
                }
                // Unlike the bottom answer button, this path checks no login before opening the
                // answer screen.
                QuestionResponseActivity.startResponseQuestion(QuestionDetailActivity.this, Request_Add_Answer, questionId, question.getQuestionName());
            }
        });
        attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.isLogin(QuestionDetailActivity.this)) {
                    LoginActivity.start(QuestionDetailActivity.this);
                    return;
                }
                if (question.getDeleteState() == 1) {
                    CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
                    return;
                }
                // The follow flag and the label flip at once, and the request is sent without
                // waiting for a reply.
                if (question.getFollowState() == 0) {
                    questionPresent.followQuestion(questionId, true);
                    question.setFollowState(1);
                    attentionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_red, 0, 0, 0);
                    attentionText.setTextColor(0xFFFE6553);
                    attentionText.setText("已关注");
                    UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_attention");
                } else {
                    questionPresent.followQuestion(questionId, false);
                    question.setFollowState(0);
                    attentionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_gray, 0, 0, 0);
                    attentionText.setTextColor(0xFF999999);
                    attentionText.setText("关注问题");
                    UmengUtil.event(QuestionDetailActivity.this, "qa_interactive_cancel_attention");
                }
            }
        });

        // The header is added here once. Page-1 responses remove it and add it again, which keeps
        // exactly one copy in the list.
        listView.addHeaderView(headerView);


    }


    /**
     * Handles every page of the detail request. Page 1 rebuilds the header and clears the rows,
     * and all pages then append answerList and end the refresh or load-more state.
     */
    @Override
    public void onGetQuestionDetail(QuestionModel question, List<QAnswerModel> answerList) {
        this.question = question;
        closeWaitDialog();
        this.answerList = answerList;
        // Header work and the clearing of dataList happen only when page is 1. Later pages keep
        // the rows already shown and add to them.
        if (page == 1) {
            titleView.setTitle(question.getQuestionName());
            x.image().bind(userPhotoView, question.getAvatarUrl(), ImageUtil.getUserImageOptions());
            questionTimeText.setText(this.question.getQuestionTime());
            questionTitleView.setText(question.getQuestionName());
            quesDetailView.setText(question.getQuestionDesc());
            mark1Text.setText("");
            mark2Text.setText("");
            mark3Text.setText("");
            if (question.getTags() != null) {
                // The cases fall through, so each label from the count down to 1 is set. For
                // example, two tags set mark2 and then mark1. Zero tags, or more than three, match
                // no case, and all labels stay empty from the clear above.
                switch (question.getTags().size()) {
                    case 3:
                        mark3Text.setText("#" + question.getTags().get(2).getTagName());
                    case 2:
                        mark2Text.setText("#" + question.getTags().get(1).getTagName());
                    case 1:
                        mark1Text.setText("#" + question.getTags().get(0).getTagName());
                        break;
                }
            }


            // rewardState 0 hides the reward block. Any other value shows the amount, and the text
            // comes from the switch: 1 shows the deadline, 2 and 3 show the closed text, and any
            // other value leaves rewardDescText as it was.
            if (question.getRewardState() == 0) {
                rewardLayout.setVisibility(View.GONE);
            } else {
                rewardLayout.setVisibility(View.VISIBLE);
                rewardAccountText.setText("¥" + question.getAccount());
                switch (question.getRewardState()) {
                    case 1:
                        // The expiry is in seconds and is multiplied by 1000L to get milliseconds
                        // for Date. The long literal keeps values above 2,147,483 seconds from
                        // overflowing an int product.
                        rewardDescText.setText("悬赏截止日期 " + DateUtil.formatDate2(new Date(question.getExpiryTime() * 1000L)));
                        break;
                    case 3:
                        rewardDescText.setText(Html.fromHtml("已截止. "));
                        break;
                    case 2:
                        // A null list, an empty list, or a list holding one empty string counts as
                        // no winners, and only the closed text is shown.
                        if (question.getRewardUser() == null || question.getRewardUser().isEmpty() || (question.getRewardUser().size() == 1 && StringUtil.isEmpty(question.getRewardUser().get(0)))) {
                            rewardDescText.setText(Html.fromHtml("已截止. "));
                        } else {
                            // The winner names are joined with commas and escaped before being
                            // placed in the HTML. For example, ["a","b"] shows "a,b".
                            rewardDescText.setText(Html.fromHtml("已截止. <font size=\"4\" color=\"#666666\">" + escapeHtml(getListStr(question.getRewardUser())) + "</font>获得了悬赏金额"));
                        }
                        break;
                }
            }

            viewCountText.setText(question.getViewCount() + " 阅读");
            baobaoCountText.setText("抱抱Ta " + question.getCareCountStr());
            empathyText.setText("有同感 " + question.getSameCountStr());

            // The default icon is set for state 0 but the text color is not reset, so this relies
            // on the layout's own color for the unselected case.
            if (this.question.getCareState() == 0) {
                baobaoCountText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_question_baobao_n, 0, 0, 0);
            } else {
                baobaoCountText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_question_baobao_s, 0, 0, 0);
                baobaoCountText.setTextColor(0xFFFE6553);
            }

            if (this.question.getSameState() == 0) {
                empathyText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_question_empathy, 0, 0, 0);
            } else {
                empathyText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_question_empathy_red, 0, 0, 0);
                empathyText.setTextColor(0xFFFE6553);
            }

            if (this.question.getFollowState() == 0) {
                attentionText.setText("关注问题");
                attentionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_gray, 0, 0, 0);
                attentionText.setTextColor(0xFF999999);
            } else {
                attentionText.setText("已关注");
                attentionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_red, 0, 0, 0);
                attentionText.setTextColor(0xFFFE6553);
            }

            // Removing before adding keeps the header from being added a second time on each
            // refresh.
            listView.removeHeaderView(headerView);
            listView.addHeaderView(headerView);

            // Clearing happens after the header update but before the addAll below, so a refresh
            // replaces the old rows instead of repeating them.
            dataList.clear();
        }
        // An empty page tells the refresh layout that nothing more can be loaded. Any other page
        // just ends the load-more spinner.
        if (answerList.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Rows are appended even on page 1, after the clear above. The refresh animation then ends
        // whichever gesture started the request.
        dataList.addAll(answerList);
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();

    }

    /**
     * String.valueOf turns a null into the text "null" before encoding, so a missing name shows as
     * "null" and not as an empty string.
     */
    private static String escapeHtml(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    /**
     * The index must be below the tag count, so tapping a mark with no matching tag does nothing.
     */
    private void startTag(int index) {
        if (question != null && question.getTags() != null && index < question.getTags().size()) {
            QTagListActivity.start(QuestionDetailActivity.this, question.getTags().get(index));
        }
    }

    /**
     * Joins the entries with commas and no trailing separator. For example, ["a","b","c"] gives
     * "a,b,c", while an empty or null list gives "".
     */
    private String getListStr(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i));
            if (i != list.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Marks the stored answer and the question as adopted. The refresh that follows hides every
     * accept button, because the row binding checks question.getAdoptState().
     */
    @Override
    public void onAccept() {
        CommonTools.alertSucc(this, "采纳成功");
        currRAnswer.setAdoptState(1);
        question.setAdoptState(1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the stored answer's comment count to the number of child comments returned. For
     * example, five results make the label read "评论 5" after the refresh.
     */
    @Override
    public void onGetChildComment(List<QCommentModel> datas) {
        if (currRAnswer != null) {
            currRAnswer.setCommentCount(String.valueOf(datas.size()));
        }
        adapter.notifyDataSetChanged();

    }

    @Event(R.id.invite)
    private void invite(View v) {
        if (question != null && question.getDeleteState() == 1) {
            CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
            return;
        }
        QuestionInviteActivity.start(this, question);


    }

    /**
     * This path needs a login before answering, unlike the header's answer label.
     */
    @Event(R.id.answer)
    private void answer(View v) {
        if (!User.isLogin(this)) {
            LoginActivity.start(this);
            return;
        }
        if (question != null && question.getDeleteState() == 1) {
            CommonTools.alertError(QuestionDetailActivity.this, "问题已删除");
            return;
        }
        QuestionResponseActivity.startResponseQuestion(this, Request_Add_Answer, questionId, question.getQuestionName());
    }


    @Override
    public void onDelQuestion() {
    }

    /**
     * Only RESULT_OK results are handled. Any other result code leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Request_Add_Answer:
                    page = 1;
                    present.getQuestionDetail(questionId, page);
                    // After a new answer the list reloads from page 1. A "firstAnswer" extra set
                    // to true also shows the upgrade dialog from QuestionFragment.
                    boolean first = data.getBooleanExtra("firstAnswer", false);
                    Debug.d(TAG, "firstAnswer=" + first);
                    if (first) {
                        QuestionFragment.showQuestionUpgradeDialog(this);
                    }
                    break;
                // Relies on currRAnswer having been set when the reply screen was opened. Its
                // comments are expanded and fetched again so the new reply appears.
                case Request_Add_Comment:
                    currRAnswer.setCommentExpand(true);
                    present.getChildComment(currRAnswer);
                    break;
                case Request_User_Pub:
                    page = 1;
                    present.getQuestionDetail(questionId, page);
                    break;

            }
        }
    }

    /**
     * Entry point for this screen. It puts the id under the same "questionId" key that onCreate
     * reads.
     */
    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("questionId", questionId);
        context.startActivity(intent);
    }

    /**
     * Only type "31" updates rows. Each answer in the latest page by otherId is marked as
     * followed, and a success toast is shown. The adapter is refreshed for every type.
     */
    @Override
    public void onFlag(String otherId, String type) {
        if (type.equals("31")) {
            for (QAnswerModel item : answerList) {
                if (item.getStudentId().equals(otherId)) {
                    item.setFollowState(1);
                }
            }
            CommonTools.alertSucc(this, "关注成功");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors onFlag for type "31", clearing the follow state on matching rows. No toast is shown.
     */
    @Override
    public void onDelFlag(String otherId, String type) {
        if (type.equals("31")) {
            for (QAnswerModel item : answerList) {
                if (item.getStudentId().equals(otherId)) {
                    item.setFollowState(0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Clearing after super discards the state that super just wrote, so a recreated instance
     * starts empty and reloads through onCreate from the intent extra.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
