/*
 * Shows the user's paged interaction messages, such as follows, comments, likes and replies, in a
 * list built on AbstractListFragment. getAdapter prepares the presenter and empty state, then
 * returns an adapter whose rows change by resource type. loadData requests one page, and addData
 * or onGetFailed hands the result back to the base class. Follow taps change the row's follow
 * state at once and send the follow or unfollow through QuestionPresent. Its onFlag and onDelFlag
 * callbacks redraw the list. Row taps open an exam-review web page or a feedback detail screen, or
 * warn that a question was deleted, depending on the message type.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.activity.TaskExamWebActivity;
import com.galnevex.studyplatform.activity.user.FeedBackDetailsActivity;
import com.galnevex.studyplatform.enums.InterActMsgTypeEnum;
import com.galnevex.studyplatform.modelx.InteractMsg;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.view.ColorTextView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class InteractFragment extends AbstractListFragment<InteractMsg> implements IQuestionView {
    /**
     * Created in getAdapter; the follow button uses it, and its results come back through the
     * IQuestionView callbacks below.
     */
    private QuestionPresent present;

    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    QuickAdapter getAdapter() {
        user = User.getUser(getContext());

        present = new QuestionPresent(getActivity(),this);
        setEmptyLayout("暂无消息记录~", R.mipmap.follow_empty_data, true);
        return new QuickAdapter<InteractMsg>(getContext(), R.layout.adpter_item_interact, dataList) {

            @Override
            protected void convert(final BaseAdapterHelper helper, final InteractMsg message) {
                // List rows are reused, so optional views are hidden first; otherwise a view made
                // visible for one message type would stay visible on a recycled row of another
                // type.
                helper.setVisible(R.id.invite_uninterested, false);
                helper.setVisible(R.id.follow_state, false);
                helper.setVisible(R.id.comment_layout, false);
                helper.setVisible(R.id.answer, false);
                // The accepted badge is set only for comment messages; other types leave it as the
                // layout or a previous binding left it.
                if (message.getResourceType() == InterActMsgTypeEnum.COMMENT.getValue()){
                    helper.setVisible(R.id.accepted, message.getAdoptState()==1);
                }
                x.image().bind((ImageView) helper.getView(R.id.user_photo), message.getAvatarUrl(),
                        ImageUtil.getUserImageOptions());
                helper.setText(R.id.time, message.getQuestionTime());
                ColorTextView titleTextView = (ColorTextView) helper.getView(R.id.title);
                // The highlight range 0 to nickname length covers exactly the nickname part of
                // nickname+tip; for example "Ann" plus a tip colors characters 0 to 3. Without a
                // nickname the title is not set.
                if (message.getNickname()!=null){
                    titleTextView.setText(message.getNickname()+message.getTip(), 0, message.getNickname().length(), 0xFFF54640);
                }
                switch (message.getResourceType()){
                    // Type 12 picks the followed or not-followed icon, but the follow_state view
                    // stays hidden from the reset above.
                    case 12://关注
                        if ("1".equals(message.getFollowState())) {//1:已关注， 0:未关注
                            helper.setImageResource(R.id.follow_state,  R.mipmap.ic_follow_2);
                        }
                        else{
                            helper.setImageResource(R.id.follow_state,  R.mipmap.ic_follow);
                        }
                        break;
                    case 13://问题附言
                        helper.setVisible(R.id.answer, false);
                        helper.setVisible(R.id.comment_layout, true);
                        helper.setText(R.id.cumment_text, message.getQuestionName());
                        break;
                    case 14://交流反馈(发起)
                        helper.setVisible(R.id.comment_layout, true);
                        helper.setText(R.id.cumment_text, message.getComment());
                        break;
                    case 22://评论反馈
                        helper.setVisible(R.id.comment_layout, true);
                        helper.setText(R.id.cumment_text, message.getComment());
                        break;
                    case 23://主动关注点赞通知
                        helper.setVisible(R.id.comment_layout, true);
                        helper.setText(R.id.cumment_text, message.getComment());
                        break;
                    case 31://邀请关注通知
                        // Type 31 is the only case that shows the follow button, choosing its icon
                        // from followState "1" (followed) or anything else.
                        helper.setVisible(R.id.follow_state, true);
                        if ("1".equals(message.getFollowState())) {//1:已关注， 0:未关注
                            helper.setImageResource(R.id.follow_state,  R.mipmap.ic_follow_2);
                        }
                        else{
                            helper.setImageResource(R.id.follow_state,  R.mipmap.ic_follow);
                        }
                        break;
                    case 61://官方消息点赞
                        helper.setVisible(R.id.comment_layout, true);
                        helper.setText(R.id.cumment_text, message.getComment());
                        break;
                    case 71://提问回复通知
                        helper.setVisible(R.id.comment_layout, false);
                        break;
                    case 72://采纳回复通知
                        helper.setVisible(R.id.comment_layout, false);
                        break;
                    case 73://评论点赞通知
                        helper.setVisible(R.id.comment_layout, false);
                        break;
                }
                // Official-account messages (type 61) have no profile page, so tapping the avatar
                // only shows a toast.
                helper.setOnClickListener(R.id.user_photo, view -> {
                    if (message.getResourceType() == 61) {
                        ToastUtils.setToast("官方账号暂时没有个人主页");
                    }
                    else if (!StringUtil.isEmpty(message.getStudentId())){
                        message.getAnonymState();
                    }
                });
                // The state flips before the server answers: "0" sends a follow and becomes "1",
                // and any other value sends an unfollow and becomes "0".
                helper.setOnClickListener(R.id.follow_state, view -> {
                    if ("0".equals(message.getFollowState())) {//1:已关注， 0:未关注
                        present.followUser(message.getStudentId(), true);
                        message.setFollowState("1");
                    }
                    else{
                        present.followUser(message.getStudentId(), false);
                        message.setFollowState("0");
                    }
                    // Redraws every row so the changed followState swaps the follow icon.
                    adapter.notifyDataSetChanged();
                });
                // Only the message types listed here react to a tap; any other resource type
                // ignores it.
                helper.setOnClickListener(R.id.item_layout, view -> {
                    if (message.getResourceType() == InterActMsgTypeEnum.BAOBAO.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.INVITE_ANSWER.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.PRAISE.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.COMMENT.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.COMMENT_RESPONSE.getValue()||
                            message.getResourceType() == InterActMsgTypeEnum.ACCEPT_ANSWER.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.FEEDBACK_RESPONSE.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.INTERAACTONFABULOUS.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.INTERAACTONFABULOUSS.getValue() ||
                            message.getResourceType() == InterActMsgTypeEnum.INTERAACTONFABULOUSSS.getValue()){
                        // The three fabulous types belong to task exams, so they open the exam web
                        // page in review mode instead of a question.
                        if (message.getResourceType() == InterActMsgTypeEnum.INTERAACTONFABULOUS.getValue() ||
                                message.getResourceType() == InterActMsgTypeEnum.INTERAACTONFABULOUSS.getValue() ||
                                message.getResourceType() == InterActMsgTypeEnum.INTERAACTONFABULOUSSS.getValue()){
                            // All cache, done, role, state and check flags are set to 1 before the
                            // model is handed to the exam page, with exam and task ids copied from
                            // the message's resource data.
                            TaskModel model = new TaskModel();
                            model.setCacheState(1);
                            model.setDoneState(1);
                            model.setTaskRole(1);
                            model.setTaskState(1);
                            model.setCheckRole(1);
                            model.setResourceId(message.getResourceData().getExamId());
                            model.setTaskId(message.getResourceData().getTaskId());
                            model.setTaskName(message.getTaskName());
                            // The "workReviewDesc" key is passed along with the pack, class and
                            // student ids taken from the same resource data.
                            TaskExamWebActivity.startTaskExams(context, "workReviewDesc",
                                    model, message.getResourceData().getPackId(),
                                    message.getResourceData().getClassId(), message.getResourceData().getStudentId());

                        }else if (message.getResourceType() == InterActMsgTypeEnum.FEEDBACK_RESPONSE.getValue()){
                            // Feedback replies open the feedback detail screen, keyed by the
                            // message's resource id.
                            Intent intentFeedBack = new Intent(getActivity(), FeedBackDetailsActivity.class);
                            intentFeedBack.putExtra("feedbackId", message.getResourceId());
                            getActivity().startActivity(intentFeedBack);
                        } else{
                            // The remaining listed types only warn when the question's deleteState
                            // is non-zero; a zero state does nothing here.
                            if (message.getDeleteState() != 0){
                                CommonTools.alertError(context, "此问题已删除");
                            }
                        }
                    }
                });
            }
        };
    }

    @Override
    void loadData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        ServerNetUtil.request(getActivity(), "app/user/interact_msg_list", map,
                new NetResponseListener(getActivity()) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        List<InteractMsg> list = JsonUtil.getListObjFromJsonStr(response, InteractMsg.class);

                        // addData hands the parsed page to the base list fragment, which appends
                        // or replaces rows as its paging requires.
                        addData(list);
                    }

                    @Override
                    public void onNoResponseError(String message) {
                        super.onNoResponseError(message);
                        // Only the no-response case reports failure to the base class through
                        // onGetFailed; other error callbacks keep NetResponseListener's default
                        // handling.
                        onGetFailed();
                    }
                });
    }

    @Override
    protected void onItemClick(InteractMsg item, int position) {

    }

    @Override
    public void onDelQuestion() {

    }

    @Override
    public void onGetChildComment(List<QCommentModel> list) {

    }

    @Override
    public void onFlag(String result, String msg) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelFlag(String result, String msg) {
        adapter.notifyDataSetChanged();
    }
}
