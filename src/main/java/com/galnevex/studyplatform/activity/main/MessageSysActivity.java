/*
 * Shows the signed-in user's system messages as a paged pull-to-refresh list, and opens a
 * different screen or action for each message type when a row is tapped. onCreate asks
 * MessageSysPresent for page 1 and wires refresh and show-more so they set the shared page counter
 * before each request. The presenter answers through onGetMessage or onGetMessageFail, which
 * update dataList, the list the adapter was built with, and switch between the list and the empty
 * layout. The click handler reads the tapped MessageModel from dataList by position and branches
 * on its messageType.
 */
package com.galnevex.studyplatform.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewForMessageActivity;
import com.galnevex.studyplatform.activity.exam.activity.TaskExamWebActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.user.CertApplyActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterPauseActivity;
import com.galnevex.studyplatform.activity.user.WalletActivity;
import com.galnevex.studyplatform.enums.SysMessageTypeEnum;
import com.galnevex.studyplatform.fragment.MainFragment;
import com.galnevex.studyplatform.modelx.MessageModel;
import com.galnevex.studyplatform.modelx.ResourceData;
import com.galnevex.studyplatform.modelx.TaskModel;
import com.galnevex.studyplatform.present.MessageSysPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.ConsultantOrderInfoDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.MyConfideOrderDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.MyConsultantOrderItemDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.MyConsultantOrderListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.VisitorOrderInfoDetailActivity;
import com.galnevex.studyplatform.syinterface.IMessageSysActvity;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.RefreshableView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 消息中心系统消息
 */
@ContentView(R.layout.activity_message_sys)
public class MessageSysActivity extends BaseActivity implements IMessageSysActvity {
    /**
     * Pull-to-refresh wrapper whose inner ListView has its divider removed in onCreate; hidden in
     * favour of emptyLayout whenever dataList is empty.
     */
    @ViewInject(R.id.listview)
    private RefreshableView listView;
    /**
     * Created in onCreate over dataList; notified after each successful load that leaves rows to
     * show.
     */
    private QuickAdapter<MessageModel> quickAdapter;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;
    private MessageSysPresent present;
    /**
     * 1-based page number of the most recent request: refresh resets it to 1, show-more increments
     * it, and a failed load steps it back by one.
     */
    private int page = 1;
    /**
     * Total page count from the last onGetMessage; starting at 1 means show-more requests nothing
     * before the first response arrives.
     */
    private int pages = 1;
    /**
     * Rows on screen, in load order; cleared when page 1 arrives and appended for later pages, and
     * indexed by click position in the item listener.
     */
    List<MessageModel> dataList = new ArrayList<>();

    /**
     * The page-1 request and wait dialog start here, before the list listeners and adapter are
     * attached; onGetMessage closes the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new MessageSysPresent(this, this);
        present.getMessage(page);
        showWaitDialog("加载数据中...");

        listView.getListView().setDivider(null);
        listView.setOnRefreshListener(new RefreshableView.PullToHandleListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes onGetMessage clear dataList before adding the new rows, so
                // a refresh replaces the list instead of appending to it.
                page = 1;
                present.getMessage(page);
            }

            @Override
            public void onShowMore() {
                // Increments before checking: with pages = 3, a show-more at page 3 makes page 4,
                // which is past the total, so the spinner stops and no request is sent.
                page++;
                if (page > pages) {
                    listView.finishShowMore();
                    return;
                }
                present.getMessage(page);
            }
        }, "33", true, true);
        // Binds one MessageModel to a row: time, content, optional title and optional image.
        quickAdapter = new QuickAdapter<MessageModel>(this, R.layout.adapter_list_item_sys_message, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, MessageModel item) {
                // createTime is multiplied as seconds into milliseconds; the L suffix keeps the
                // product in long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 ms
                // without int overflow.
                helper.setText(R.id.time, DateUtil.formatDate(new Date(item.getCreateTime() * 1000L)));
                helper.setText(R.id.content, item.getContent());
                // An empty title hides the title view so it takes no space in the row.
                if (StringUtil.isEmpty(item.getTitle())) {
                    helper.setVisible(R.id.title, false);
                } else {
                    helper.setText(R.id.title, item.getTitle());
                    helper.setVisible(R.id.title, true);
                }
                // Image presence also picks the row background: without an image the row uses the
                // plain white drawable, with one it loads the image and uses the message-item
                // background.
                if (StringUtil.isEmpty(item.getImgUrl())) {
                    helper.setVisible(R.id.image, false);
                    helper.setBackgroundRes(R.id.itemLayout, R.drawable.bg_white_10);
                } else {
                    helper.setVisible(R.id.image, true);
                    ImageView image = helper.getView(R.id.image);
                    x.image().bind(image, item.getImgUrl(), ImageUtil.getDefaultImageOptions());
                    helper.setBackgroundRes(R.id.itemLayout, R.mipmap.bg_msg_item);
                }

            }
        };
        listView.setAdapter(quickAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores the tap when XClickUtil rejects it as too soon after another click.
            if (!XClickUtil.isValidClick()) {
                return;
            }

            // Each branch below compares messageType against one SysMessageTypeEnum value; the
            // first match wins and unmatched types are only logged.
            MessageModel model = dataList.get(position);
            if (model.getMessageType() == SysMessageTypeEnum.GOTO_URL.getValue()) {
                WebViewForMessageActivity.startWeb(MessageSysActivity.this, model.getLinkUrl(), model.getTitle());
            } else if (model.getMessageType() == SysMessageTypeEnum.Course.getValue()) {
                MainFragment.gotoCourse(MessageSysActivity.this, model.getPackId());
            } else if (model.getMessageType() == SysMessageTypeEnum.Live.getValue()) {
                MainFragment.gotoLive(MessageSysActivity.this, model.getLiveId());
            } else if (model.getMessageType() == SysMessageTypeEnum.WALLET_CHANGE.getValue()) {
                // Wallet changes open WalletActivity without passing any message data.
                go(WalletActivity.class);
            } else if (model.getMessageType() == SysMessageTypeEnum.STAR_ANSWER.getValue()) {
                // A deleteState of 0 opens the question by resourceId; any other value only shows
                // a "deleted" alert.
                if (model.getDeleteState() == 0) {
                    QuestionDetailActivity.start(MessageSysActivity.this, model.getResourceId());
                } else {
                    CommonTools.alertError(MessageSysActivity.this, "此问题已删除");
                }
            } else if (model.getMessageType() == SysMessageTypeEnum.COURSE_TASK.getValue()) {
                // Course tasks start no screen here: the resource id is stored under the
                // STUDYTASKSCLASSID preference, an analytics event is recorded, and a
                // type_new_task notification carrying the same id is posted.
                SPO_Utils.getInstance().setObject("STUDYTASKSCLASSID", model.getResourceId());
                UmengUtil.eventObjectKey(MessageSysActivity.this, "from", "消息页面", "task_from");
                EventBusUtil.post(new NotificationEvent("type_new_task", model.getResourceId()));
            } else if (model.getMessageType() == SysMessageTypeEnum.CONSULT_MESSAGE.getValue()) {
                // Consult messages need resourceData; with none the tap does nothing. The current
                // user's studentId, or an empty string when no user is stored, decides whether the
                // user is the talker or the student on the order.
                ResourceData resourceData = model.getResourceData();
                if (null != resourceData) {
                    String orderType = resourceData.getOrderType();
                    String studentId = "";
                    User user = User.getUser(this);
                    if (null != user) {
                        studentId = user.getStudentId();
                    }
                    // Order type "1": the talker goes to the order item detail with talkerState 1,
                    // while the student goes to that detail only when jumpWay is DETAILS and
                    // otherwise to the confide-order screen, which gets no orderId.
                    if (orderType.equals("1")) {
                        if (TextUtils.equals(resourceData.getTalkerId(), studentId)) {
                            Intent intent = new Intent(MessageSysActivity.this, MyConsultantOrderItemDetailActivity.class);
                            // orderId is passed with whatever type getOrderId returns, while the
                            // student branches pass it as a String through "" concatenation; the
                            // receiving screen's extra getter must match the type sent.
                            intent.putExtra("orderId", resourceData.getOrderId());
                            intent.putExtra("detail_type", 2);
                            intent.putExtra("order_type", orderType);
                            intent.putExtra("talkerState", 1);
                            startActivity(intent);
                        } else if (TextUtils.equals(resourceData.getStudentId(), studentId)) {
                            if (TextUtils.equals(resourceData.getJumpWay(), "DETAILS")) {
                                Intent intent = new Intent(MessageSysActivity.this, MyConsultantOrderItemDetailActivity.class);
                                intent.putExtra("orderId", "" + resourceData.getOrderId());
                                intent.putExtra("detail_type", 2);
                                intent.putExtra("talkerState", 0);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(MessageSysActivity.this, MyConfideOrderDetailActivity.class);
                                intent.putExtra("talkerState", 0);
                                intent.putExtra("detail_type", 2);
                                startActivity(intent);
                            }
                        }
                    } else if (orderType.equals("2")) {
                        // Order type "2": DETAILS opens the consultant or visitor order info
                        // screen for talker or student, otherwise the consultant order list opens
                        // with talkerState 1 or 0. Other order types, or users matching neither
                        // id, do nothing.
                        if (TextUtils.equals(resourceData.getTalkerId(), studentId)) {
                            if (TextUtils.equals(resourceData.getJumpWay(), "DETAILS")) {
                                Intent intent = new Intent(MessageSysActivity.this, ConsultantOrderInfoDetailActivity.class);
                                intent.putExtra("orderId", "" + resourceData.getOrderId());
                                intent.putExtra("detail_type", 1);
                                intent.putExtra("order_type", orderType);
                                intent.putExtra("talkerState", 1);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(MessageSysActivity.this, MyConsultantOrderListActivity.class);
                                intent.putExtra("talkerState", 1);
                                intent.putExtra("detail_type", 1);
                                startActivity(intent);
                            }
                        } else if (TextUtils.equals(resourceData.getStudentId(), studentId)) {
                            if (TextUtils.equals(resourceData.getJumpWay(), "DETAILS")) {
                                Intent intent = new Intent(MessageSysActivity.this, VisitorOrderInfoDetailActivity.class);
                                intent.putExtra("orderId", "" + resourceData.getOrderId());
                                intent.putExtra("detail_type", 1);
                                intent.putExtra("order_type", orderType);
                                intent.putExtra("talkerState", 0);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(MessageSysActivity.this, MyConsultantOrderListActivity.class);
                                intent.putExtra("talkerState", 0);
                                intent.putExtra("detail_type", 1);
                                startActivity(intent);
                            }
                        }
                    }

                }
            } else if (model.getMessageType() == SysMessageTypeEnum.TASK_TASK.getValue()) {
                // Builds a TaskModel with every state and role flag set to 1 and exam, task and
                // name taken from resourceData, then opens the exam web page in the workReviewDesc
                // mode for that pack and class.
                TaskModel taskModel = new TaskModel();
                taskModel.setCacheState(1);
                taskModel.setDoneState(1);
                taskModel.setTaskRole(1);
                taskModel.setTaskState(1);
                taskModel.setCheckRole(1);
                taskModel.setResourceId(model.getResourceData().getExamId());
                taskModel.setTaskId(model.getResourceData().getTaskId());
                taskModel.setTaskName(model.getResourceData().getTaskName());
                TaskExamWebActivity.startTaskExam(MessageSysActivity.this, "workReviewDesc", taskModel, model.getResourceData().getPackId(), model.getResourceData().getClassId());
            } else if (model.getMessageType() == SysMessageTypeEnum.USER_UPGRADE.getValue()) {
                // User-upgrade messages open the help-study-centre pause screen for resourceId,
                // with true and 1 as its remaining arguments.
                HelpStudyCenterPauseActivity.start(MessageSysActivity.this, model.getResourceId(), true, 1);
            } else if (model.getMessageType() == SysMessageTypeEnum.MAJOR_CART.getValue()) {
                // Major-cert messages open the certificate application for the cert id carried in
                // resourceData.
                CertApplyActivity.startActivitys(MessageSysActivity.this, model.getResourceData().getCertId());
            } else {
                Debug.w(TAG, "无法识别的消息类型");
            }
        });
    }

    /**
     * Launches this screen from any Context with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageSysActivity.class);
        context.startActivity(intent);
    }

    /**
     * Presenter success callback: stores allPage as the new total, stops both dialog and refresh
     * spinner, then merges list into dataList. Example: page 2 with 10 rows after 20 loaded gives
     * 30 rows; a null or empty list calls the true variant of finishShowMore and adds nothing.
     */
    @Override
    public void onGetMessage(Integer allPage, List<MessageModel> list) {
        pages = allPage;
        closeWaitDialog();
        listView.finishRefreshing();
        if (page == 1) {
            dataList.clear();
        }
        if (list == null || list.isEmpty()) {
            listView.finishShowMore(true);
        } else {
            listView.finishShowMore();
            dataList.addAll(list);
        }
        // The adapter is only notified when rows remain; with none the list is hidden and the
        // empty layout shown instead.
        if (dataList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            quickAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Presenter failure callback: stops every spinner and rolls page back so the next show-more
     * asks for the same page again, e.g. a failed page 3 leaves page at 2. Rows already loaded
     * stay on screen; the empty layout appears only if nothing was loaded.
     */
    @Override
    public void onGetMessageFail() {
        closeWaitDialog();
        listView.finishRefreshing();
        listView.finishShowMore();
        if (page > 1) {
            page--;
        }
        if (dataList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the bundle after super discards all state it saved, so a recreated activity starts
     * from page 1 rather than restoring views or fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
