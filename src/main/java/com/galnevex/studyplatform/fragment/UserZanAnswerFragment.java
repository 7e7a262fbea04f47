/*
 * Lists the answers a student has liked, paged from "app/qa/mine_praise", with inline comment
 * threads under each answer. Rows can like or unlike an answer through `QuestionPresent`, expand
 * comments fetched by `getChildComment`, and open `QuestionResponseActivity` to write a comment.
 * Before that screen opens, `currRAnswer` records the answer, so `onActivityResult` with
 * `Request_Add_Comment` can expand it and reload its comments. `setActivity` and `setStuId` must
 * be called before use: the activity starts the comment screen and the student id is sent with
 * each page request. `present` is created in `getAdapter`, so row actions need the adapter to
 * exist first.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.question.QuestionResponseActivity;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.ListViewNoScroll;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class UserZanAnswerFragment extends AbstractListFragment<QAnswerModel> implements IQuestionView {

    /**
     * The request code passed to `startRComment`; `onActivityResult` matches it to reload
     * comments.
     */
    private final int Request_Add_Comment = 0;
    /**
     * The host activity that starts the comment screen. It is set from outside and never assigned
     * inside this fragment.
     */
    private Activity activity;
    private String stuId;
    QuestionPresent present;
    /**
     * The answer whose comment screen was last opened; `onActivityResult` reloads its comments.
     */
    private QAnswerModel currRAnswer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the inherited `freshDataOnResume` flag. Comment changes here come back through
        // `onActivityResult` and `getChildComment`.
        freshDataOnResume = false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {

        return x.view().inject(this, inflater, parent);
    }

    @Override
    QuickAdapter getAdapter() {
        // The presenter is built alongside the adapter and receives this fragment as its
        // `IQuestionView`.
        present = new QuestionPresent(getContext(), this);
        return new QuickAdapter<QAnswerModel>(getContext(), R.layout.adapter_user_answer_item, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final QAnswerModel item) {
                helper.setVisible(R.id.follow, false);
                helper.setText(R.id.title, item.getQuestionName());
                helper.setVisible(R.id.star, item.getStarState() == 1);
                // All three tag slots are cleared first, so a reused row view does not keep tags
                // from an earlier answer.
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);
                // Example: two tags enter at case 2 and fill mark2, then mark1. A list of four or
                // more tags matches no case and leaves all three slots empty.
                if (item.getTags() != null) {
                    // cases fall through so every available tag slot is filled
                    switch (item.getTags().size()) {
                        case 3:
                            helper.setText(R.id.mark3, "#" + item.getTags().get(2).getTagName());
                        case 2:
                            helper.setText(R.id.mark2, "#" + item.getTags().get(1).getTagName());
                        case 1:
                            helper.setText(R.id.mark1, "#" + item.getTags().get(0).getTagName());
                    }


                }
                // The comment area is shown only when the answer is marked expanded. A new nested
                // adapter is built over the answer's comment list on every bind.
                helper.setVisible(R.id.comment_layout, item.isCommentExpand());
                if (item.isCommentExpand()) {
                    QuickAdapter<QCommentModel> commentQuickAdapter = new QuickAdapter<QCommentModel>(context,
                            R.layout.adapter_question_comment, item.getCommentList()) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, QCommentModel qCommentModel) {
                            String text = qCommentModel.getComment();
                            TextView tv1 = (TextView) helper.getView(R.id.comment);
                            // The text is rendered through Html.fromHtml, which collapses
                            // whitespace. Newlines become <br/> and spaces become &emsp; so the
                            // layout survives.
                            text = text.replace("\n", "<br/>").replace(" ", "&emsp;");

                            StringBuffer sb = new StringBuffer();
                            // A non-empty second nickname renders as "first reply second:";
                            // otherwise only the first nickname with a colon comes before the
                            // text. Both names are orange and the body is black.
                            if (!StringUtil.isEmpty(qCommentModel.getNickname2())) {
                                sb.append("<font color=\"#FE6026\">" + qCommentModel.getNickname() + "</font>");
                                sb.append("<font color=\"#000000\">回复</font>");
                                sb.append("<font color=\"#FE6026\">");
                                sb.append(qCommentModel.getNickname2() + ":");
                                sb.append("</font>");
                            } else {
                                sb.append("<font color=\"#FE6026\">" + qCommentModel.getNickname() + ":</font>");
                            }

                            sb.append("<font color=\"#000000\">").append(text).append("</font>");
                            // `Html.fromHtml` turns the assembled font tags and entities into
                            // styled text for the comment view.
                            tv1.setText(Html.fromHtml(sb.toString()));
                        }
                    };
                    helper.setAdapter(R.id.comment_listview, commentQuickAdapter);
                    ((ListViewNoScroll) helper.getView(R.id.comment_listview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (!User.isLogin(context)) {
                                LoginActivity.start(context);
                                return;
                            }
                            // The clicked position indexes the same comment list that backs the
                            // nested adapter, so it picks the tapped comment. The reply screen
                            // receives that comment's id, text and nickname.
                            QCommentModel commentModel = item.getCommentList().get(position);
                            currRAnswer = item;
                            QuestionResponseActivity.startRComment(activity, Request_Add_Comment,
                                    commentModel.getId(), commentModel.getComment(), commentModel.getNickname());
                        }
                    });
                }
                helper.setOnClickListener(R.id.comment_count, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With existing comments, each tap toggles the expanded flag and fetches
                        // the comments again, even when collapsing. With zero comments, the tap
                        // opens the comment screen instead, after a login check.
                        if (item.getCommentCountInt() > 0) {
                            item.setCommentExpand(!item.isCommentExpand());
                            getChildComment(item);
                        } else {
                            if (!User.isLogin(context)) {
                                LoginActivity.start(context);
                                return;
                            }
                            currRAnswer = item;
                            // The answer itself is the reply target here, passed with its question
                            // name and the answerer's nickname.
                            QuestionResponseActivity.startRComment(activity, Request_Add_Comment, item.getId(), item.getQuestionName(), item.getNickname());
                        }


                    }
                });
                helper.setOnClickListener(R.id.input, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }
                        currRAnswer = item;
                        // The input button always opens the comment screen for the answer,
                        // whatever the comment count.
                        QuestionResponseActivity.startRComment(activity, Request_Add_Comment, item.getId(), item.getQuestionName(), item.getNickname());
                    }
                });

                x.image().bind((ImageView) helper.getView(R.id.user_photo), item.getAvatarUrl(), ImageUtil.getUserImageOptions());
                helper.setText(R.id.user_name, item.getNickname());
                helper.setText(R.id.praise, "认同 " + item.getPraiseCount());
                helper.setText(R.id.comment_count, "评论 " + item.getCommentCount());
                helper.setText(R.id.time, item.getCommentTime());
                String content = item.getComment();
                helper.setText(R.id.expandable_text, content);
                // Praise state 0 draws the grey thumb; any other value draws the red one.
                if (item.getPraiseState() == 0) {
                    helper.setCompoundDrawables(R.id.praise, R.mipmap.ic_question_zan, 0, 0, 0);
                    helper.setTextColor(R.id.praise, 0xFF333333);
                } else {
                    helper.setCompoundDrawables(R.id.praise, R.mipmap.ic_question_zan_red, 0, 0, 0);
                    helper.setTextColor(R.id.praise, 0xFFF65948);
                }
                helper.setOnClickListener(R.id.praise, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                        } else {
                            // Praise toggles both ways: the request is sent, the state flips and
                            // the count string moves by one, e.g. "12" becomes "13" on like and
                            // back to "12" on unlike. The row shows this after the next redraw.
                            if (item.getPraiseState() == 0) {
                                present.praiseAnswer(item.getId(), true);
                                item.setPraiseState(1);
                                item.setPraiseCount(String.valueOf(item.getPraiseCountInt() + 1));
                                UmengUtil.event(getContext(), "qa_interactive_like");
                            } else {
                                present.praiseAnswer(item.getId(), false);
                                item.setPraiseState(0);
                                item.setPraiseCount(String.valueOf(item.getPraiseCountInt() - 1));
                            }
                        }

                    }
                });
            }
        };
    }

    @Override
    protected void onItemClick(QAnswerModel item, int position) {
        QuestionDetailActivity.start(getContext(), item.getQuestionId());
    }

    @Override
    void loadData(int page) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", String.valueOf(page));
        // The page number and the student id from `setStuId` are sent with every request.
        paramMap.put("stuId", this.stuId);
        ServerNetUtil.request(getActivity(), "app/qa/mine_praise", paramMap, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                List<QAnswerModel> questionModels = JsonUtil.getListObjFromJsonStr(resp,
                        QAnswerModel.class);
                addData(questionModels);
            }

            @Override
            public void onNoResponseError(String resp) {
                // Only the no-response error triggers `onGetFailed`; other failures are handled by
                // the base listener alone.
                super.onNoResponseError(resp);
                onGetFailed();
            }
        });
    }


    @Override
    public void onDelQuestion() {

    }

    /**
     * Both flag callbacks ignore their arguments and redraw from the models the click handlers
     * already changed.
     */
    @Override
    public void onFlag(String questionId, String state) {
        refreshListUI();
    }

    @Override
    public void onDelFlag(String questionId, String state) {
        refreshListUI();
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    /**
     * Requests the comments whose parent is this answer. The result replaces the answer's comment
     * list, and the comment count is set to the number fetched, e.g. 4 comments give "4", before
     * the list is redrawn. Only success is handled, so a failed request leaves the item unchanged.
     */
    public void getChildComment(final QAnswerModel item) {
        Map<String, String> paramMap = new HashMap<>(1);
        paramMap.put("parentId", item.getId());
        ServerNetUtil.request(getContext(), "app/qa/comment",
                paramMap, new NetResponseListener(getContext()) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                List<QCommentModel> commentModels = JsonUtil.getListObjFromJsonStr(resp,
                        QCommentModel.class);
                item.setCommentList(commentModels);
                item.setCommentCount(String.valueOf(commentModels.size()));
                onGetChildComment(commentModels);
            }
        });

    }

    @Override
    public void onGetChildComment(List<QCommentModel> commentList) {
        // The comment count is written to the fetched item in getChildComment before this redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled comment screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Request_Add_Comment:
                    // The answer recorded when the comment screen opened is expanded and its
                    // comments reloaded, so the new comment appears in place.
                    if (currRAnswer != null) {
                        currRAnswer.setCommentExpand(true);
                        getChildComment(currRAnswer);
                    }
                    break;

                default:
                    // A successful result with any request code other than `Request_Add_Comment`
                    // throws `IllegalStateException`.
                    throw new IllegalStateException("Unexpected value: " + requestCode);
            }
        }
    }
}
