/*
 * Lists the questions filed under one tag, page by page. Each question is a card with the title,
 * description, up to three tag labels, and hug, empathy, answer and invite buttons. The class
 * fills in AbstractListFragment's hooks: getAdapter builds the row adapter over dataList, and
 * loadData fetches one page from app/qa/search_tag, passing the parsed list to addData or calling
 * onGetFailed when no response arrives. query must supply a tag id first, because loadData sends
 * nothing while tagId is null. Hug and empathy clicks send the change through QuestionPresent and
 * update the model's state and count right away.
 */
package com.galnevex.studyplatform.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.question.QTagListActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.question.QuestionInviteActivity;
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

@ContentView(R.layout.fragment_common_listview)
public class QTagListFragment extends AbstractListFragment<QuestionModel>
        implements IQuestionView {

    /**
     * Created in getAdapter. The row click handlers call it, so it exists once the adapter has
     * been built.
     */
    private QuestionPresent present;
    /**
     * Set only by query; while it is null, no page is requested.
     */
    private String tagId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    QuickAdapter getAdapter() {
        // The presenter receives this fragment as its IQuestionView, so its results arrive through
        // the callbacks at the end of this class.
        present = new QuestionPresent(getContext(), this);
        return new QuickAdapter<QuestionModel>(getActivity(), R.layout.adapter_question_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, QuestionModel model) {
                // A care state of 0 shows the plain hug icon in dark text, and any other value
                // shows the selected icon in red. Empathy below follows the same rule with its own
                // state.
                if (model.getCareState() == 0) {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_n,
                            0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xff333333);
                } else {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_s,
                            0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xfff65948);
                }
                if (model.getSameState() == 0) {
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy,
                            0, 0, 0);
                    helper.setTextColor(R.id.empathy, 0xff333333);
                } else {
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy_red,
                            0, 0, 0);
                    helper.setTextColor(R.id.empathy, 0xfff65948);
                }

                // Three trailing spaces are appended so an image span can replace the last one
                // without covering the title. For example, a 5-character name gives length 8, and
                // the span covers index 7 to 8.
                SpannableString spannableString = new SpannableString(model.getQuestionName() + "   ");
                // Reward states 1, 2 and 3 add the reward icon; any other state leaves the plain
                // title.
                if (model.getRewardState() == 1 || model.getRewardState() == 2 || model.getRewardState() == 3) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_question_reward_tip);
                    // ImageSpan draws the drawable within its bounds, and a new Drawable's bounds
                    // are empty, so they are set to its intrinsic size here.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spannableString.setSpan(new ImageSpan(drawable), spannableString.length() - 1, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) helper.getView(R.id.title)).setText(spannableString);
                // The three tag labels are cleared before the switch fills them. A question with
                // fewer tags therefore shows no labels left from another question.
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);
                // The shown counts come from the ...CountStr getters, while the click handlers
                // below change the numeric count strings.
                helper.setText(R.id.baobao, "抱抱Ta " + model.getCareCountStr());
                helper.setText(R.id.empathy, "有同感 " + model.getSameCountStr());
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);
                if (model.getTags() != null) {
                    // Fall through so that every present tag gets its label
                    switch (model.getTags().size()) {
                        case 3:
                            helper.setText(R.id.mark3, "#" + model.getTags().get(2).getTagName());
                        case 2:
                            helper.setText(R.id.mark2, "#" + model.getTags().get(1).getTagName());
                        case 1:
                            helper.setText(R.id.mark1, "#" + model.getTags().get(0).getTagName());
                    }
                }
                // The description view and the whole row both open the question's detail page
                // using the question id.
                helper.setClickable(R.id.expandable_text, false);
                helper.setOnClickListener(R.id.expandable_text, (v) -> QuestionDetailActivity.start(context, model.getId()));
                helper.getView().setOnClickListener((v) -> QuestionDetailActivity.start(context, model.getId()));
                helper.getView().setOnClickListener((v) -> QuestionDetailActivity.start(context, model.getId()));

                ((ExpandableTextView) helper.getView(R.id.expand_text_view)).setText(model.getQuestionDesc());
                // Each tag click reads its index when tapped. The labels for missing tags are
                // empty but can still be clicked, so each click first checks that its tag exists.
                helper.setOnClickListener(R.id.mark1, (v) -> { if (model.getTags() != null && model.getTags().size() > 0) QTagListActivity.start(context, model.getTags().get(0)); });
                helper.setOnClickListener(R.id.mark2, (v) -> { if (model.getTags() != null && model.getTags().size() > 1) QTagListActivity.start(context, model.getTags().get(1)); });
                helper.setOnClickListener(R.id.mark3, (v) -> { if (model.getTags() != null && model.getTags().size() > 2) QTagListActivity.start(context, model.getTags().get(2)); });
                // Answer, hug, empathy and invite all send a logged-out user to LoginActivity and
                // stop there.
                helper.setOnClickListener(R.id.answer, (v) -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    QuestionResponseActivity.startResponseQuestion(
                            getActivity(), 272, model.getId(), model.getQuestionName());
                });
                helper.setOnClickListener(R.id.baobao, (v) -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    // A hug can only be added. From state 0, the click calls the presenter, logs
                    // an analytics event, sets state 1 and raises the count (for example, "12"
                    // becomes "13"). After that, further clicks only show an error. getCareCount
                    // must hold a decimal integer, or Integer.valueOf throws.
                    if (model.getCareState() == 0) {
                        present.baobao(model.getId());
                        UmengUtil.event(getActivity(), "qa_interactive_hug");
                        model.setCareState(1);
                        model.setCareCount(String.valueOf(
                                Integer.valueOf(model.getCareCount()) + 1));
                    } else {
                        CommonTools.alertError(context, "不可取消");
                    }
                });
                helper.setOnClickListener(R.id.empathy, (v) -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    // Empathy toggles. State 0 adds it and raises the count by one; any other
                    // state removes it and lowers the count (for example, "5" becomes "4"). The
                    // model changes right after the presenter call, without waiting for its
                    // result.
                    if (model.getSameState() == 0) {
                        present.empathy(model.getId());
                        UmengUtil.event(getActivity(), "qa_interactive_empathy");
                        model.setSameState(1);
                        model.setSameCount(String.valueOf(
                                Integer.valueOf(model.getSameCount()) + 1));
                    } else {
                        present.unEmpathy(model.getId());
                        UmengUtil.event(getActivity(), "qa_interactive_unempathy");
                        model.setSameState(0);
                        model.setSameCount(String.valueOf(
                                Integer.valueOf(model.getSameCount()) - 1));
                    }
                });
                helper.setOnClickListener(R.id.invite, (v) -> {
                    if (!User.isLogin(context)) {
                        LoginActivity.start(context);
                        return;
                    }
                    // The invite screen receives the whole model, not just its id.
                    QuestionInviteActivity.start(context, model);
                });
            }
        };
    }

    /**
     * Opens the same detail page as the row's own click listener.
     */
    @Override
    protected void onItemClick(QuestionModel model, int position) {
        QuestionDetailActivity.start(getContext(), model.getId());
    }

    /**
     * Asks the server for the given page of the current tag. The parsed QuestionModel list is
     * appended through addData, and a missing response goes to onGetFailed so the base class can
     * react.
     */
    @Override
    void loadData(int curPage) {
        if (tagId == null) {
            return;
        }
        // Capacity 2 matches the two parameters: the tag id, and the page number as a decimal
        // string.
        Map<String, String> params = new HashMap<>(2);
        params.put("tagId", tagId);
        params.put("page", String.valueOf(curPage));

        ServerNetUtil.request(getContext(), "app/qa/search_tag", params, new
                NetResponseListener(getActivity()) {
                    @Override
                    public void onSuccess(String jsonStr) {
                        super.onSuccess(jsonStr);
                        List<QuestionModel> result = JsonUtil.getListObjFromJsonStr(
                                jsonStr, QuestionModel.class);
                        addData(result);
                    }

                    @Override
                    public void onNoResponseError(String errorStr) {
                        super.onNoResponseError(errorStr);
                        onGetFailed();
                    }
                });
    }

    /**
     * A tag list has no child comments to show, so this callback does nothing.
     */
    @Override
    public void onGetChildComment(List<QCommentModel> childComments) {

    }

    /**
     * Deleting a question needs no action in this list.
     */
    @Override
    public void onDelQuestion() {

    }

    /**
     * Only stores the tag id and starts no request; the next loadData call uses it.
     */
    public void query(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Both flag callbacks ignore the message and question id and redraw the whole list through
     * refreshListUI.
     */
    @Override
    public void onFlag(String message, String questionId) {
        refreshListUI();
    }

    @Override
    public void onDelFlag(String message, String questionId) {
        refreshListUI();
    }
}
