/*
 * Shows the list of reward questions and binds each row's hug, empathy, follow, tag and answer
 * controls to the shared QuestionPresent. loadData requests "app/qa/trade" for one page and hands
 * the parsed list to the base list fragment through addData, or calls onGetFailed when there is no
 * response. The adapter is built before any row can be clicked, and the presenter is created at
 * that point. Click handlers change the bound QuestionModel in place, so a later bind of the same
 * item shows the new states and counts. The presenter calls back into onFlag and onDelFlag, which
 * redraw the list.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.question.QTagListActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.question.QuestionResponseActivity;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.TagShowModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Q&A子问题列表的fragment
 *
 */
@ContentView(R.layout.fragment_common_listview)
public class Tab4QRewardFragment extends AbstractListFragment<QuestionModel> implements IQuestionView {

    /**
     * Created in getAdapter and used by every row's hug, empathy and follow handler, so it is set
     * before any row can be clicked.
     */
    private QuestionPresent present;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout named in @ContentView is inflated here and the fragment's annotated views are
        // bound.
        return x.view().inject(this, inflater, container);
    }

    @Override
    QuickAdapter getAdapter() {
        // The presenter is built on each call to getAdapter, with this fragment as the view it
        // reports back to.
        present = new QuestionPresent(getContext(), this);

        return new QuickAdapter<QuestionModel>(getActivity(), R.layout.adapter_question_reward_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, final QuestionModel item) {

                // A care state of 0 draws the grey hug icon and text; any other value draws the
                // red ones.
                if (item.getCareState() == 0) {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_n, 0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xFF999999);
                } else {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_s, 0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xFFF65948);
                }
                // Same rule for empathy: 0 shows the plain grey icon, any other value shows the
                // red icon and red text.
                if (item.getSameState() == 0) {
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy, 0, 0, 0);
                    helper.setTextColor(R.id.empathy, 0xFF999999);
                } else {
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy_red, 0, 0, 0);
                    helper.setTextColor(R.id.empathy, 0xFFF65948);
                }

                SpannableString spannableString = new SpannableString(item.getQuestionName() + "  ");
                TextView textView = (TextView) helper.getView(R.id.title);
                textView.setText(spannableString);

                //赏金
                helper.setText(R.id.reward, "¥" + item.getAccount());
                // 标签
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);
                // The counts come from the model's preformatted string getters, not from the raw
                // count strings that the click handlers change.
                helper.setText(R.id.baobao, "抱抱Ta " + item.getCareCountStr());
                helper.setText(R.id.empathy, "有同感 " + item.getSameCountStr());

                // Rows are recycled, so all three tag labels are cleared before the switch;
                // otherwise a row could keep tags from the item it showed before.
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);
                if (item.getTags() != null) {
                    // The cases fall through on purpose, each filling its own label and then the
                    // lower ones. With 2 tags, mark2 gets "#"+tags[1], mark1 gets "#"+tags[0], and
                    // mark3 stays cleared. A list with more than 3 tags matches no case, so all
                    // three labels stay empty.
                    switch (item.getTags().size()) {
                        case 3: // 当且仅当标签有三个时，标签1，2，3都显示
                            helper.setText(R.id.mark3, "#" + item.getTags().get(2).getTagName());
                        case 2: // 当且仅当标签有两个时，标签1，2显示
                            helper.setText(R.id.mark2, "#" + item.getTags().get(1).getTagName());
                        case 1: // 当且仅当标签有一个时，标签1显示
                            helper.setText(R.id.mark1, "#" + item.getTags().get(0).getTagName());
                        case 0: // 当且仅当标签为0个时，标签均不显示。
                            break;
                    }
                }
                // Kept final so the follow handler below can restyle this exact view at once,
                // without waiting for a rebind.
                final TextView attention = helper.getView(R.id.attention);
                // Follow state 0 shows the grey "follow question" style; any other value shows the
                // red "followed" style.
                if (item.getFollowState() == 0) {
                    attention.setText("关注问题");
                    attention.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_gray, 0, 0, 0);
                    attention.setTextColor(0xFF999999);
                } else {
                    attention.setText("已关注");
                    attention.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_red, 0, 0, 0);
                    attention.setTextColor(0xFFFE6553);
                }



                // Tapping anywhere on the row opens the question detail for this item's id.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionDetailActivity.start(context, item.getId());
                    }
                });

                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionDetailActivity.start(context, item.getId());
                    }
                });

                // Each tag click reads its tag by index from the item's current list at click
                // time; a mark without a tag does nothing.
                helper.setOnClickListener(R.id.mark1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getTags() != null && item.getTags().size() > 0)
                            QTagListActivity.start(context, item.getTags().get(0));
                    }
                });
                helper.setOnClickListener(R.id.mark2, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getTags() != null && item.getTags().size() > 1)
                            QTagListActivity.start(context, item.getTags().get(1));
                    }
                });
                helper.setOnClickListener(R.id.mark3, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getTags() != null && item.getTags().size() > 2)
                            QTagListActivity.start(context, item.getTags().get(2));
                    }
                });


                // Answering requires login. Without it the login screen opens and nothing else
                // happens; with it the response screen opens in mode 0 for this question.
                helper.setOnClickListener(R.id.answer, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }
                        QuestionResponseActivity.startResponseQuestion(getActivity(), 0, item.getId(), item.getQuestionName());
                    }
                });
                helper.setOnClickListener(R.id.baobao, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The login check comes first, so a signed-out user gets the login screen
                        // and no request or state change.
                        if (!User.isLogin(context)) {
                            // 再判断是否登陆 防止没登陆去执行登陆
                            LoginActivity.start(context);
                            return;
                        }

                        // A hug can only be given once. When the state is already non-zero, an
                        // error alert is shown and no request is sent.
                        if (item.getCareState() == 0) {

                            present.baobao(item.getId());
                            // 抱抱
                            UmengUtil.event(getActivity(), "qa_interactive_hug");

                            // The model is updated right after the request is sent, without
                            // waiting for its result. The count string must hold an integer, since
                            // Integer.valueOf throws otherwise; "12" becomes "13". The icon and
                            // label change the next time the adapter binds this row.
                            item.setCareState(1);
                            item.setCareCount(String.valueOf(Integer.valueOf(item.getCareCount()) + 1));
                        } else {
                            CommonTools.alertError(context, "不可取消");
                        }
                    }
                });
                helper.setOnClickListener(R.id.empathy, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!User.isLogin(context)) {
                            // 再判断是否登陆 防止没登陆去执行登陆
                            LoginActivity.start(context);
                            return;
                        }
                        // Empathy toggles both ways: from 0 it sends empathy and adds one,
                        // otherwise it sends unEmpathy and subtracts one. For example "5" goes to
                        // "6", then back to "5" on the next tap.
                        if (item.getSameState() == 0) {
                            present.empathy(item.getId());
                            // 同感
                            UmengUtil.event(getActivity(), "qa_interactive_empathy");

                            item.setSameState(1);
                            item.setSameCount(String.valueOf(Integer.valueOf(item.getSameCount()) + 1));
                        } else {
                            present.unEmpathy(item.getId());
                            UmengUtil.event(getActivity(), "qa_interactive_unempathy");

                            item.setSameState(0);
                            item.setSameCount(String.valueOf(Integer.valueOf(item.getSameCount()) - 1));
                        }
                    }
                });

                helper.setOnClickListener(R.id.attention, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!User.isLogin(context)) {
                            // 再判断是否登陆 防止没登陆去执行登陆
                            LoginActivity.start(context);
                            return;
                        }
                        // Follow toggles both ways. followQuestion gets true to follow and false
                        // to unfollow, and the captured view is restyled at once along with the
                        // model's state.
                        if (item.getFollowState() == 0) {
                            present.followQuestion(item.getId(), true);
                            item.setFollowState(1);
                            attention.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_red, 0, 0, 0);
                            attention.setTextColor(0xFFFE6553);
                            attention.setText("已关注");
                            // 友盟事件 关注
                            UmengUtil.event(context, "qa_interactive_attention");
                        } else {
                            present.followQuestion(item.getId(), false);
                            item.setFollowState(0);
                            attention.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_quesion_attention_gray, 0, 0, 0);
                            attention.setTextColor(0xFF999999);
                            attention.setText("关注问题");
                            // 友盟事件 取消关注
                            UmengUtil.event(context, "qa_interactive_cancel_attention");
                        }

                    }
                });
            }
        };
    }

    /**
     * An item click opens the same detail screen as the row's own click listener, keyed by the
     * question id.
     */
    @Override
    protected void onItemClick(QuestionModel question, int index) {
        QuestionDetailActivity.start(getContext(), question.getId());

    }

    @Override
    void loadData(int currPage) {
        // Nothing is requested while the fragment is detached (activity null) or while the host's
        // current tab number is not 1. The cast requires the host to be a MainTableActivity.
        MainTableActivity mainTableActivity = (MainTableActivity) getActivity();
        if (mainTableActivity == null)
            return;
        if (mainTableActivity.getmTabNum() != 1)
            return;
        Map<String, String> params = new HashMap<>();
        // Only the page number is sent; the page size is left to the server.
        params.put("page", String.valueOf(currPage));
        ServerNetUtil.request(getActivity(), "app/qa/trade", params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String responseJson) {
                super.onSuccess(responseJson);
                // The whole response is parsed as a list of QuestionModel and appended through the
                // base class's addData.
                List<QuestionModel> questionList = JsonUtil.getListObjFromJsonStr(responseJson, QuestionModel.class);
                addData(questionList);
            }

            @Override
            public void onNoResponseError(String errMsg) {
                super.onNoResponseError(errMsg);
                // With no response, the base class's failure handling runs after the listener's
                // own.
                onGetFailed();
            }
        });
    }

    /**
     * No action is needed in this list when a question is deleted.
     */
    @Override
    public void onDelQuestion() {

    }

    @Override
    public void onFlag(String id, String reason) {
        // A flag change only redraws the existing rows; no new request is made.
        refreshListUI();
    }

    @Override
    public void onDelFlag(String id, String reason) {
        refreshListUI();
    }

    /**
     * Child comments are not shown in this list, so this callback does nothing.
     */
    @Override
    public void onGetChildComment(List<QCommentModel> list) {

    }

    /**
     * 更新数据的
     */
    public void updateData() {
        // Requests again the page held in the base class's currPage, going through the same tab-1
        // check as any other load.
        loadData(currPage);
    }
}
