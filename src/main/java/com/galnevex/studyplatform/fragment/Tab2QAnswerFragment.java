/*
 * Shows a paged list of recommended answers, each row with its question title, up to three tag
 * marks, author, praise and comment counts, and an expandable comment thread. loadData requests
 * app/qa/recommend_reply only while the host MainTableActivity reports tab 1, and appends the
 * parsed QAnswerModel items through the base list fragment. Row handlers open question, tag,
 * profile, reply and share screens. Replying and praising require a login. Praise and child
 * comments go through QuestionPresent. currRAnswer records the answer last acted on, so the
 * presenter's onGetChildComment callback updates that answer's count before the list is redrawn.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.question.QTagListActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.question.QuestionResponseActivity;
import com.galnevex.studyplatform.activity.user.UserPubActivity;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.TagShowModel;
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

/**
 * 首页两个Tab：问智答疑
 */
@ContentView(R.layout.fragment_common_listview)
public class Tab2QAnswerFragment extends AbstractListFragment<QAnswerModel> implements IQuestionView {

    /**
     * Created in getAdapter, so it exists only after the adapter has been built. Every row's
     * praise and comment-count handlers call it.
     */
    QuestionPresent present;

    @Override
    QuickAdapter getAdapter() {
        // The presenter gets this fragment as its IQuestionView, so results come back through
        // onGetChildComment, onFlag and onDelFlag below.
        present = new QuestionPresent(getContext(), this);

        return new QuickAdapter<QAnswerModel>(getContext(), R.layout.adapter_answer_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, QAnswerModel item) {
                helper.setText(R.id.title, item.getQuestionName());
                // All three marks are cleared before the switch fills them, so a row that last
                // showed three tags does not keep stale marks when bound to an answer with fewer.
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);
                if (item.getTags() != null) {
                    // The cases have no break until case 1, so they fall through. A size of 3
                    // fills mark3, mark2 and mark1, and a size of 2 fills mark2 and mark1, leaving
                    // mark3 as cleared above.
                    switch (item.getTags().size()) {
                        case 3:
                            helper.setText(R.id.mark3, "#" + item.getTags().get(2).getTagName());
                        case 2:
                            helper.setText(R.id.mark2, "#" + item.getTags().get(1).getTagName());
                        case 1:
                            helper.setText(R.id.mark1, "#" + item.getTags().get(0).getTagName());
                            break;
                    }
                }

                // The avatar is loaded asynchronously by the xUtils image binder, using the shared
                // user-image options.
                x.image().bind((ImageView) helper.getView(R.id.user_photo), item.getAvatarUrl(), ImageUtil.getUserImageOptions());

                helper.setText(R.id.user_name, item.getNickname());
                // A star level of 0 hides the class label. Any other value, for example 4, shows
                // "4   优秀".
                if (item.getUserStar() == 0) {
                    helper.setVisible(R.id.user_class, false);
                } else {
                    helper.setVisible(R.id.user_class, true);
                    helper.setText(R.id.user_class, item.getUserStar() + "" + "   优秀");
                }

                // INVISIBLE rather than GONE keeps the star's space, so the row layout does not
                // shift between starred and unstarred answers.
                if (item.getStarState() == 1) {
                    helper.getView(R.id.star).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.star).setVisibility(View.INVISIBLE);
                }

                helper.setText(R.id.praise, "认同 " + item.getPraiseCount());
                helper.setText(R.id.comment_count, "评论 " + item.getCommentCount());
                helper.setText(R.id.time, item.getCommentTime());

                // Praise state 0 shows the plain icon in grey (0xFF999999). Any other state shows
                // the red icon and red text (0xFFF65948).
                if (item.getPraiseState() == 0) {
                    helper.setCompoundDrawables(R.id.praise, R.mipmap.ic_question_zan, 0, 0, 0);
                    helper.setTextColor(R.id.praise, 0xFF999999);
                } else {
                    helper.setCompoundDrawables(R.id.praise, R.mipmap.ic_question_zan_red, 0, 0, 0);
                    helper.setTextColor(R.id.praise, 0xFFF65948);
                }

                helper.setClickable(R.id.expandable_text, false);

                // The comment block's visibility follows the model flag. The comment-count handler
                // toggles the flag, and the list is redrawn after the child comments arrive.
                helper.setVisible(R.id.comment_layout, item.isCommentExpand());
                if (item.isCommentExpand()) {
                    // A fresh nested adapter over this answer's comment list is built each time
                    // the row is bound while expanded.
                    helper.setAdapter(R.id.comment_listview, new QuickAdapter<QCommentModel>(getActivity(), R.layout.adapter_question_comment, item.getCommentList()) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, QCommentModel item) {
                            // The comment text is HTML-escaped before it is wrapped in markup, so
                            // user text cannot inject tags. Newlines become <br/> and spaces
                            // become &emsp; so Html.fromHtml keeps the layout.
                            String tmpStr = TextUtils.htmlEncode(item.getComment())
                                    .replace("\n", "<br/>")
                                    .replace(" ", "&emsp;");
                            StringBuffer buffer = new StringBuffer();
                            // When a second nickname is present the line reads "A回复B:" followed by
                            // the text. Otherwise it reads "A:" followed by the text. Both names
                            // are shown in red and bold, and the text in grey.
                            if (!StringUtil.isEmpty(item.getNickname2())) {
                                buffer.append("<strong><font color=\"#F64943\">" + item.getNickname() + "</font></strong>");
                                buffer.append("<font color=\"#666666\">回复</font>");
                                buffer.append("<strong><font color=\"#F64943\">");
                                buffer.append(item.getNickname2() + ":");
                                buffer.append("</font></strong>");
                                //回复
                            } else {
                                buffer.append("<strong><font color=\"#F64943\">" + item.getNickname() + ":</font></strong>");
                            }
                            buffer.append("<font color=\"#666666\">").append(tmpStr).append("</font>");
                            ((TextView) helper.getView(R.id.comment)).setText(Html.fromHtml(buffer.toString()));
                        }
                    });

                    ((ListViewNoScroll) helper.getView(R.id.comment_listview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Replying needs a login, so a logged-out user is sent to the login
                            // screen and no reply screen opens.
                            if (!User.isLogin(context)) {
                                LoginActivity.start(context);
                                return;
                            }

                            QCommentModel comment = item.getCommentList().get(position);
                            // The tapped comment's id, text and nickname are passed, so the reply
                            // targets that comment, not the answer.
                            currRAnswer = item;
                            QuestionResponseActivity.startRComment(getActivity(), Tab2QAnswerFragment.RESPONSE_REQ_CODE, comment.getId(), comment.getComment(), comment.getNickname());
                        }
                    });
                }

                helper.setOnClickListener(R.id.comment_count, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With at least one comment, a tap toggles the thread and asks the
                        // presenter for child comments. With none, it opens a reply to the answer
                        // instead, after the same login check as the other reply paths.
                        if (Integer.valueOf(item.getCommentCountInt()) > 0) {
                            item.setCommentExpand(!item.isCommentExpand());
                            // currRAnswer is set here so onGetChildComment updates the count of
                            // the tapped answer.
                            currRAnswer = item;
                            present.getChildComment(item);
                        } else {
                            if (!User.isLogin(context)) {
                                LoginActivity.start(context);
                                return;
                            }

                            currRAnswer = item;
                            // Here the answer's own comment text is passed as the quoted text,
                            // while the input handler below passes the question name.
                            QuestionResponseActivity.startRComment(getActivity(), Tab2QAnswerFragment.RESPONSE_REQ_CODE, item.getId(), item.getComment(), item.getNickname());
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
                        // currRAnswer is set before the reply screen opens, so any later comment
                        // refresh applies to this answer.
                        QuestionResponseActivity.startRComment(getActivity(), Tab2QAnswerFragment.RESPONSE_REQ_CODE, item.getId(), item.getQuestionName(), item.getNickname());
                    }
                });

                helper.setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context, item.getQuestionId());
                    }
                });

                ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setText(item.getComment());

                // The whole row, like the answer text above, opens the question detail for this
                // answer's question id.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context, item.getQuestionId());
                    }
                });

                // Avatar and nickname both open the author's public page, with 0 as the first
                // argument.
                helper.setOnClickListener(R.id.user_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPubActivity.start(getActivity(), 0, item.getStudentId());
                    }
                });

                helper.setOnClickListener(R.id.user_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserPubActivity.start(getActivity(), 0, item.getStudentId());
                    }
                });

                // The mark listeners are bound even when the answer has fewer tags. Tapping an
                // empty mark does nothing, as each listener checks that its tag exists.
                helper.setOnClickListener(R.id.mark1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each mark opens the tag list for the tag at its own index (0, 1 or 2),
                        // matching the order the switch above used to fill them.
                        if (item.getTags() != null && item.getTags().size() > 0) {
                            QTagListActivity.start(context, item.getTags().get(0));
                        }
                    }
                });
                helper.setOnClickListener(R.id.mark2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTags() != null && item.getTags().size() > 1) {
                            QTagListActivity.start(context, item.getTags().get(1));
                        }
                    }
                });
                helper.setOnClickListener(R.id.mark3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTags() != null && item.getTags().size() > 2) {
                            QTagListActivity.start(context, item.getTags().get(2));
                        }
                    }
                });

                helper.setOnClickListener(R.id.praise, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }

                        QAnswerModel Answer = item;

                        // The model is updated right after the request is sent, without waiting
                        // for the reply. For example, state 0 with count "5" sends praise true,
                        // then sets state 1 and count "6". Un-praising sends false and decrements
                        // the count. Only praising logs an analytics event.
                        if (Answer.getPraiseState() == 0) {
                            present.praiseAnswer(Answer.getId(), true);
                            Answer.setPraiseState(1);
                            Answer.setPraiseCount(String.valueOf(Answer.getPraiseCountInt() + 1));
                            UmengUtil.event(getActivity(), "qa_interactive_like");
                        } else {
                            present.praiseAnswer(Answer.getId(), false);
                            Answer.setPraiseState(0);
                            Answer.setPraiseCount(String.valueOf(Answer.getPraiseCountInt() - 1));
                        }
                    }
                });
                helper.setOnClickListener(R.id.comment_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share uses the question name as title, the answer text as body, and
                        // the avatar and share URL. It also passes the event name for a successful
                        // forward, while the tap itself is logged as qa_interactive_forward.
                        ShareActivity.Param param = new ShareActivity.Param(item.getQuestionName(), item.getComment(),
                                item.getAvatarUrl(), item.getShareUrl(), "qa_interactive_forward_success");
                        ShareActivity.startActivity(getActivity(), 0, param);
                        UmengUtil.event(getContext(), "qa_interactive_forward");
                    }
                });
            }
        };
    }

    @Override
    protected void onItemClick(QAnswerModel item, int position) {
        // A tap on a list item opens the question detail, the same target as the row's own click
        // handler.
        QuestionDetailActivity.start(getContext(), item.getQuestionId());
    }

    @Override
    void loadData(int page) {
        // Without an attached activity there is nothing to load into, and the request is skipped.
        MainTableActivity activity = (MainTableActivity) getActivity();
        if (activity == null) {
            return;
        }

        // Only the tab numbered 1 in the host activity fetches data. While another tab is current,
        // the call returns without a request.
        if (activity.getmTabNum() != 1) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ServerNetUtil.request(getActivity(), "app/qa/recommend_reply", params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String dataBody) {
                super.onSuccess(dataBody);
                // The response body is parsed as a JSON array of answers, and the page is appended
                // through addData. A failed request calls onGetFailed so the base fragment can end
                // its loading state.
                List<QAnswerModel> nextdataList = JsonUtil.getListObjFromJsonStr(dataBody, QAnswerModel.class);
                addData(nextdataList);
            }

            @Override
            public void onNoResponseError(String info) {
                super.onNoResponseError(info);
                onGetFailed();
            }
        });
    }

    @Override
    public void onGetChildComment(List<QCommentModel> commentList) {
        // The comment count becomes the number of comments fetched, for example "4" for four
        // comments. If no answer was recorded, the list is only redrawn.
        if (currRAnswer != null) {
            currRAnswer.setCommentCount(String.valueOf(commentList.size()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelQuestion() {

    }

    /**
     * onFlag and onDelFlag ignore the ids and simply refresh the list.
     */
    @Override
    public void onFlag(String answerId, String questionId) {
        refreshListUI();
    }

    @Override
    public void onDelFlag(String answerId, String questionId) {
        refreshListUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //通过注解，注入activity等控件
        return x.view().inject(this, inflater, container);
    }

    /**
     * Set by each reply, input and comment-count tap, and read in onGetChildComment.
     */
    private QAnswerModel currRAnswer;
    /**
     * The request code passed to every startRComment call from this fragment.
     */
    private static final int RESPONSE_REQ_CODE = 0x0110;

    public void updateData() {
        // Requests the base fragment's current page again, under the same activity and tab checks
        // as any other load.
        loadData(this.currPage);
    }
}
