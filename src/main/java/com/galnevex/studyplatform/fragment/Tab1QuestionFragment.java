/*
 * Shows a paged list of the newest questions, one row per QuestionModel, with hug, empathy,
 * answer, invite and tag actions on each row. loadData asks "app/qa/newest" for a page, parses the
 * JSON array into models and appends them through addData, and onNoResponseError reports failure
 * through onGetFailed. Each time the adapter binds a row it rebuilds the row's content and click
 * handlers from the current model state. Actions that need an account send logged-out users to
 * LoginActivity. Hug and empathy change the model locally and ask QuestionPresent to send the
 * request. The presenter reports back through IQuestionView, and the flag callbacks redraw the
 * list.
 */
package com.galnevex.studyplatform.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.question.QTagListActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.question.QuestionInviteActivity;
import com.galnevex.studyplatform.activity.question.QuestionResponseActivity;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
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
public class Tab1QuestionFragment extends AbstractListFragment<QuestionModel> implements IQuestionView {

    private QuestionPresent present;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    QuickAdapter getAdapter() {
        // The presenter is created together with the adapter, so the row handlers that call
        // present.baobao or present.empathy can rely on it once rows exist.
        present = new QuestionPresent(getContext(),this);
        return new QuickAdapter<QuestionModel>(getActivity(), R.layout.adapter_question_items, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final QuestionModel item) {

                // A careState of 0 means the question is not yet hugged and is drawn with the
                // plain icon in 0xFF333333; any other value uses the selected icon and the red
                // 0xFFF65948. The empathy block below follows the same pattern.
                if (item.getCareState() == 0){//未抱抱
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_n,0,0,0);
                    helper.setTextColor(R.id.baobao, 0xFF333333);
                }
                else{
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_s,0,0,0);
                    helper.setTextColor(R.id.baobao, 0xFFF65948);
                }

                if(item.getSameState() == 0){//未赞同
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy,0,0,0);
                    helper.setTextColor(R.id.empathy,0xFF333333);
                }
                else {
                    helper.setCompoundDrawables(R.id.empathy, R.mipmap.ic_question_empathy_red,0,0,0);
                    helper.setTextColor(R.id.empathy, 0xFFF65948);
                }

                // Three spaces are appended so the last character can carry the reward icon:
                // "Why?" becomes "Why?   " (length 7), and the ImageSpan covers index 6 to 7. Only
                // reward states 1, 2 and 3 show the icon.
                SpannableString ss = new SpannableString(item.getQuestionName()+"   ");
                if(item.getRewardState() == 1 || item.getRewardState() == 2 || item.getRewardState() == 3) {
                    Drawable originalIcon = getResources().getDrawable(R.mipmap.ic_question_reward_tip);
                    // ImageSpan sizes the image from the drawable's bounds, so the bounds are set
                    // to the intrinsic size first.
                    originalIcon.setBounds(0, 0, originalIcon.getIntrinsicWidth(), originalIcon.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(originalIcon);
                    ss.setSpan(imageSpan, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                ((TextView)helper.getView(R.id.title)).setText(ss);

                // Rows are reused, so all three tag views are cleared first; otherwise a question
                // with fewer tags would keep tag text from an earlier row.
                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);


                helper.setText(R.id.baobao, "抱抱Ta " + item.getCareCountStr());
                helper.setText(R.id.empathy, "有同感 " + item.getSameCountStr());

                helper.setText(R.id.mark1, null);
                helper.setText(R.id.mark2, null);
                helper.setText(R.id.mark3, null);

                if (item.getTags() != null){
                    // The cases fall through on purpose: 3 tags fill mark3, mark2 and mark1; 2
                    // tags fill mark2 and mark1; 1 tag fills mark1. A size of 0, or more than 3,
                    // matches no case and leaves all three tag views empty.
                    switch (item.getTags().size()){
                        case 3:
                            helper.setText(R.id.mark3, "#" +item.getTags().get(2).getTagName());
                        case 2:
                            helper.setText(R.id.mark2, "#" +item.getTags().get(1).getTagName());
                        case 1:
                            helper.setText(R.id.mark1, "#" +item.getTags().get(0).getTagName());
                            break;
                    }
                }

                helper.setClickable(R.id.expandable_text, false);
                // A tap on the expandable description opens the detail screen, the same as a tap
                // on the row itself.
                helper.setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context,item.getId());
                    }
                });
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context,item.getId());
                    }
                });
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context,item.getId());
                    }
                });

                ((ExpandableTextView)helper.getView(R.id.expand_text_view)).setText(item.getQuestionDesc());

                // Each tag handler checks the tag list's size again when tapped and ignores taps
                // on a tag that does not exist.
                helper.setOnClickListener(R.id.mark1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (item.getTags() == null || item.getTags().size() < 1)
                            return;
                        QTagListActivity.start(context, item.getTags().get(0));
                    }
                });
                helper.setOnClickListener(R.id.mark2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTags() == null || item.getTags().size() < 2)
                            return;
                        QTagListActivity.start(context, item.getTags().get(1));
                    }
                });
                helper.setOnClickListener(R.id.mark3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTags() == null || item.getTags().size() < 3)
                            return;
                        QTagListActivity.start(context, item.getTags().get(2));
                    }
                });


                helper.setOnClickListener(R.id.answer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }
                        // Passes the question's id and title so the answer screen knows which
                        // question is being answered.
                        QuestionResponseActivity.startResponseQuestion(getActivity(), 272, item.getId(), item.getQuestionName());
                    }
                });

                helper.setOnClickListener(R.id.baobao, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }

                        // A hug cannot be undone. The first tap marks the model as hugged and adds
                        // one to the count parsed as an integer ("12" becomes "13"); later taps
                        // only show an error. Integer.valueOf throws when the count is not a
                        // number. Only the model changes here, so the row shows the new state the
                        // next time it is bound.
                        int careState = item.getCareState();
                        if (careState == 0){
                            present.baobao(item.getId());
                            UmengUtil.event(getActivity(),"qa_interactive_hug");
                            item.setCareState(1);
                            item.setCareCount(String.valueOf(Integer.valueOf(item.getCareCount())+1));
                        }
                        else
                            CommonTools.alertError(context, "不可取消");
                    }
                });

                helper.setOnClickListener(R.id.empathy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }

                        // Empathy toggles. From state 0 the presenter's empathy request is sent,
                        // the state becomes 1 and the count goes up ("5" becomes "6"); otherwise
                        // unEmpathy is sent, the state becomes 0 and the count goes down ("5"
                        // becomes "4").
                        int sameState = item.getSameState();
                        if (sameState == 0){//可操作
                            present.empathy(item.getId());
                            UmengUtil.event(getActivity(),"qa_interactive_empathy");

                            item.setSameState(1);//标记为赞同
                            item.setSameCount(String.valueOf(Integer.valueOf(item.getSameCount())+1));
                        }
                        else{
                            present.unEmpathy(item.getId());
                            UmengUtil.event(getActivity(),"qa_interactive_unempathy");

                            item.setSameState(0);//标记未赞同
                            item.setSameCount(String.valueOf(Integer.valueOf(item.getSameCount())-1));
                        }
                    }
                });

                helper.setOnClickListener(R.id.invite, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                            return;
                        }
                        // The whole model is passed to the invite screen, not just its id.
                        QuestionInviteActivity.start(context, item);
                    }
                });
            }



        };
    }

    @Override
    protected void onItemClick(QuestionModel model, int position) {
        QuestionDetailActivity.start(getContext(), model.getId());
    }

    @Override
    void loadData(int page) {
        // A request is made only when the host MainTableActivity reports tab 1. In every other
        // case the method returns without a request and without calling onGetFailed. The cast
        // throws if the fragment sits in any other activity.
        MainTableActivity mainTableActivity = (MainTableActivity) getActivity();
        if (mainTableActivity == null)
            return;
        if (mainTableActivity.getmTabNum() != 1)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        ServerNetUtil.request(getActivity(), "app/qa/newest", params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                // Each successful page is parsed into QuestionModel objects and appended to the
                // list through addData.
                List<QuestionModel> questionModelList = JsonUtil.getListObjFromJsonStr(responseString, QuestionModel.class);
                addData(questionModelList);
            }

            @Override
            public void onNoResponseError(String error) {
                super.onNoResponseError(error);
                onGetFailed();
            }
        });
    }

    /**
     * Reloads the current page number, not page 1.
     */
    public void updateData(){
        loadData(currPage);
    }

    @Override
    public void onGetChildComment(List<QCommentModel> commentModelList) {

    }

    /**
     * Flag changes only redraw the existing rows and do not fetch new data.
     */
    @Override
    public void onFlag(String questionid, String flaguuid) {
        refreshListUI();
    }

    @Override
    public void onDelFlag(String questionid, String flaguuid) {
        refreshListUI();
    }

    @Override
    public void onDelQuestion() {

    }
}
