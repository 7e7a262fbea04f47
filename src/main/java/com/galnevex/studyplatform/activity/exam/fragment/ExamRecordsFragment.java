/*
 * Shows a paged list of answer records for one package, filtered by a done state that is saved in
 * SPO_Utils under "DONESTATE" so it survives re-creation. The fragment arguments fix the query,
 * and pull-to-refresh, load-more, filter taps and onResume all send it through
 * present.getTestList. Results come back through getTestList(List) or onError. currPage is shared
 * by both sides: it picks the page to request and decides whether a result replaces or extends
 * myContactList. Tapping a row opens ExamQuestionActivity or ExamHistoryActivity, depending on
 * whether the record has an end time and whether recordType is 12.
 */
package com.galnevex.studyplatform.activity.exam.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.activity.ExamHistoryActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamQuestionActivity;
import com.galnevex.studyplatform.activity.exam.examinterface.ContactRecordsView;
import com.galnevex.studyplatform.activity.exam.model.ContactRecordsModel;
import com.galnevex.studyplatform.activity.exam.model.ContactRecordsTimeModel;
import com.galnevex.studyplatform.activity.exam.presenter.ContactRecordsPresent;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements ContactRecordsView so the presenter built in onActivityCreated can hand results and
 * failures back to getTestList(List) and onError.
 */
@ContentView(R.layout.frangment_contactrecords)
public class ExamRecordsFragment extends BaseFragment implements ContactRecordsView {
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.timeImg)
    TextView timeImg;
    @ViewInject(R.id.timeContent)
    LinearLayout timeContent;
    @ViewInject(R.id.quanbutext)
    TextView quanbutext;
    @ViewInject(R.id.quanbuselect)
    TextView quanbuselect;
    @ViewInject(R.id.weiwanchengtext)
    TextView weiwanchengtext;
    @ViewInject(R.id.weiwanchengselect)
    TextView weiwanchengselect;
    @ViewInject(R.id.yiwanchengtext)
    TextView yiwanchengtext;
    @ViewInject(R.id.yiwanchengselect)
    TextView yiwanchengselect;
    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.refreshlayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.timeListView)
    ListView timeListView;
    @ViewInject(R.id.wanchengContent)
    LinearLayout wanchengContent;
    @ViewInject(R.id.weiwancheng)
    TextView weiwancheng;
    @ViewInject(R.id.weiwanchengImg)
    TextView weiwanchengImg;
    @ViewInject(R.id.noDatetips)
    TextView noDatetips;
    @ViewInject(R.id.wanchengLayout)
    LinearLayout wanchengLayout;
    /**
     * Tracks whether the wanchengLayout drop-down is open. weiwancheng flips it, and heilayout and
     * each filter option handler reset it to false together with the arrow icon.
     */
    boolean isWanChengLayoutShow = false;
    /**
     * One-based page counter. The value 1 means the next result replaces the list instead of being
     * appended to it.
     */
    private int currPage = 1;
    private String packId;//套餐id
    private List<ContactRecordsModel> myContactList = new ArrayList<>();
    private QuickAdapter<ContactRecordsModel> myCourseAdapter;

    private List<ContactRecordsTimeModel> myContactRecordsTimeList = new ArrayList<>();
    private QuickAdapter<ContactRecordsTimeModel> myContactRecordsTimeAdapter;

    /**
     * Restored from SPO_Utils in init. setDoneStateUI styles the tabs only for "0", "1" and "2",
     * but it saves and requests any other value unchanged.
     */
    private String doneState = "0";//数据状态 0-全部（默认）1-已完成 2-未完成
    private ContactRecordsPresent present;
    /**
     * Read only in weiwancheng, which sets it back to 0 at the end of every call.
     */
    private int butType = 0;

    private String selectTime = "时间不限";
    /**
     * Overwritten from the arguments, where getInt yields 0 when the key is absent. The value 12
     * selects separate row text, date format and click targets in getTestList(List).
     */
    private int recordType = -1;//是否是模拟考试列表
    private String examId = "";//考试id
    private String parentId = "";//父试卷ID

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here. The arguments are read before the presenter is
        // built and before init runs, because init may call setDoneStateUI, which sends a request
        // using them.
        packId = getArguments().getString("packId");
        recordType = getArguments().getInt("recordType");
        examId = getArguments().getString("examId");
        parentId = getArguments().getString("parentId");
        present = new ContactRecordsPresent(getContext(), this);

        init();
    }

    /**
     * 界面初始化
     */
    private void init() {
        // The page is reset before the request so the result clears the old rows instead of
        // appending to them.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            currPage = 1;
            present.getTestList(packId, doneState, 1, recordType, examId, parentId);
        });
        // currPage is advanced before the request is sent. If the request fails, onError rolls it
        // back, so the next load-more asks for the failed page again.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            currPage++;
            present.getTestList(packId, doneState, currPage, recordType, examId, parentId);
        });

        // On first use the default "0" is stored. Otherwise the saved filter is restored and
        // setDoneStateUI applies it, which also sends a page-1 request.
        if (SPO_Utils.getInstance().getObject("DONESTATE") == null) {
            SPO_Utils.getInstance().setObject("DONESTATE", doneState);
        } else {
            doneState = (String) SPO_Utils.getInstance().getObject("DONESTATE");
            setDoneStateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only for a logged-in user who is still on page 1. After load-more has moved past
        // page 1, coming back to the fragment keeps the rows already loaded.
        if (User.isLogin(getContext())) {
            if (currPage == 1) {
                present.getTestList(packId, doneState, currPage, recordType, examId, parentId);
            }
        }
    }


    /**
     * Giving these views a click handler makes them clickable, so they take the tap even though
     * the handler does nothing.
     */
    @Event(value = {R.id.wanchengContent, R.id.wanchengLayout})
    private void wanchengLayout(View view) {

    }

    /**
     * Closes the drop-down and restores the closed-arrow icon without changing doneState or
     * sending a request.
     */
    @Event({R.id.heilayout})
    private void heilayout(View view) {
        wanchengLayout.setVisibility(View.GONE);
        isWanChengLayoutShow = false;
        weiwanchengImg.setBackgroundResource(R.mipmap.icon_zj_xjt_r);
    }

    /**
     * 未完成
     */
    @Event({R.id.wanchengTab, R.id.weiwanchengTab})
    private void weiwancheng(View view) {
        timeContent.setVisibility(View.GONE);
        wanchengContent.setVisibility(View.VISIBLE);
        if (isWanChengLayoutShow) {
            if (butType == 1) {
                timeImg.setBackgroundResource(R.mipmap.icon_zj_xjt_r);
                weiwanchengImg.setBackgroundResource(R.mipmap.icon_zj_xjt_s);
            } else {
                wanchengLayout.setVisibility(View.GONE);
                isWanChengLayoutShow = false;
                weiwanchengImg.setBackgroundResource(R.mipmap.icon_zj_xjt_r);
            }
        } else {
            wanchengLayout.setVisibility(View.VISIBLE);
            isWanChengLayoutShow = true;
            weiwanchengImg.setBackgroundResource(R.mipmap.icon_zj_xjt_s);
        }
        butType = 0;
    }

    /**
     * 全部
     */
    @Event({R.id.quanbutTab})
    private void quanbuLayout(View view) {
        wanchengLayout.setVisibility(View.GONE);
        isWanChengLayoutShow = false;
        weiwanchengImg.setBackgroundResource(R.mipmap.icon_zj_xjt_r);
        // setDoneStateUI has to come after this assignment because it reads doneState to style,
        // save and request.
        doneState = "0";
        setDoneStateUI();
    }

    /**
     * 未完成
     */
    @Event({R.id.weiwanchenglayout})
    private void weiwanchenglayout(View view) {
        wanchengLayout.setVisibility(View.GONE);
        isWanChengLayoutShow = false;
        weiwanchengImg.setBackgroundResource(R.mipmap.icon_zj_xjt_r);
        // The "未完成" option maps to "2", which is the value setDoneStateUI's second branch checks.
        doneState = "2";
        setDoneStateUI();
    }

    /**
     * 完成
     */
    @Event({R.id.yiwanchenglayout})
    private void yiwanchenglayout(View view) {
        wanchengLayout.setVisibility(View.GONE);
        isWanChengLayoutShow = false;
        weiwanchengImg.setBackgroundResource(R.mipmap.icon_zj_xjt_r);
        doneState = "1";
        setDoneStateUI();
    }

    /**
     * Highlights the chosen option in color_F64943 and greys the other two, shows only its tick,
     * copies its label into weiwancheng, then saves the state and reloads from page 1.
     */
    private void setDoneStateUI() {
        if (doneState.equals("0")) {
            weiwancheng.setText("全部");
            quanbuselect.setVisibility(View.VISIBLE);
            weiwanchengselect.setVisibility(View.GONE);
            yiwanchengselect.setVisibility(View.GONE);

            quanbutext.setTextColor(getResources().getColor(R.color.color_F64943));
            weiwanchengtext.setTextColor(getResources().getColor(R.color.color_666666));
            yiwanchengtext.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (doneState.equals("2")) {
            weiwancheng.setText("未完成");
            quanbuselect.setVisibility(View.GONE);
            weiwanchengselect.setVisibility(View.VISIBLE);
            yiwanchengselect.setVisibility(View.GONE);

            quanbutext.setTextColor(getResources().getColor(R.color.color_666666));
            weiwanchengtext.setTextColor(getResources().getColor(R.color.color_F64943));
            yiwanchengtext.setTextColor(getResources().getColor(R.color.color_666666));
        } else if (doneState.equals("1")) {
            weiwancheng.setText("已完成");
            quanbuselect.setVisibility(View.GONE);
            weiwanchengselect.setVisibility(View.GONE);
            yiwanchengselect.setVisibility(View.VISIBLE);

            quanbutext.setTextColor(getResources().getColor(R.color.color_666666));
            weiwanchengtext.setTextColor(getResources().getColor(R.color.color_666666));
            yiwanchengtext.setTextColor(getResources().getColor(R.color.color_F64943));
        }
        // Saved so that init can restore the same filter the next time the fragment is created.
        SPO_Utils.getInstance().setObject("DONESTATE", doneState);

        // currPage is reset here, so a filter change requests page 1 of the new filter and
        // getTestList(List) clears the old rows.
        currPage = 1;
        // currPage is already 1 even when no user is logged in, so a later onResume after login
        // requests page 1 of this filter.
        if (User.isLogin(getContext()))
            present.getTestList(packId, doneState, currPage, recordType, examId, parentId);
    }

    /**
     * Receives one page from the presenter. It clears or appends according to currPage, updates
     * the refresh footer, toggles the empty-state tip, and on the first call builds the adapter
     * over myContactList.
     */
    @Override
    public void getTestList(List<ContactRecordsModel> list) {
        // Called on every result because the page may answer a pull-to-refresh, a filter change or
        // onResume, not only a load-more.
        refreshLayout.finishRefresh();
        // Page 1 replaces the rows. For example, with currPage at 3 the new rows are appended
        // after pages 1 and 2.
        if (currPage <= 1) {
            myContactList.clear();
        }
        // An empty page marks the footer as having no more data. A non-empty page just ends the
        // load-more animation.
        if (list.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            myContactList.addAll(list);
            // Null only on the very first result. The adapter created below wraps the same
            // myContactList, so later pages need only a notify.
            if (myCourseAdapter != null)
                myCourseAdapter.notifyDataSetChanged();
        }
        // The check uses the whole list, not this page. For example, an empty page 3 after two
        // full pages keeps the list visible.
        if (myContactList.isEmpty()) {
            listView.setVisibility(View.GONE);
            noDatetips.setVisibility(View.VISIBLE);
        } else {
            noDatetips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (myCourseAdapter == null) {
            myCourseAdapter = new QuickAdapter<ContactRecordsModel>(getContext(), R.layout.item_contactrecords, myContactList) {
                @Override
                protected void convert(BaseAdapterHelper helper, ContactRecordsModel item) {
                    // recordType 12 shows the bare exam name and a full date-time. Other types
                    // prefix "章节练习·" and show the date only.
                    if (recordType == 12) {
                        helper.setText(R.id.lxjl_item_name, item.getExamName());
                    } else {
                        helper.setText(R.id.lxjl_item_name, "章节练习·" + item.getExamName());
                    }
                    if (recordType == 12) {
                        // An empty end time marks an unfinished record: the weiwanchengBut view is
                        // shown and the start time is displayed. The times are second counts, so
                        // "1700000000" becomes 1700000000000 ms before formatting. Long.valueOf
                        // throws on text that is not numeric.
                        if (TextUtils.isEmpty(item.getEndAnswerTime())) {
                            helper.setVisible(R.id.tiNumner, false);
                            helper.setVisible(R.id.weiwanchengBut, true);

                            if (!TextUtils.isEmpty(item.getStarAnswerTime())) {
                                helper.setText(R.id.time, TimeUtil.getDateYMDHMS(Long.valueOf(item.getStarAnswerTime()) * 1000));
                            }
                        } else {
                            helper.setVisible(R.id.tiNumner, true);
                            helper.setVisible(R.id.weiwanchengBut, false);

                            if (!TextUtils.isEmpty(item.getEndAnswerTime())) {
                                helper.setText(R.id.time, TimeUtil.getDateYMDHMS(Long.valueOf(item.getEndAnswerTime()) * 1000));
                            }
                        }
                        // Visibility is set again on every bind because rows are reused. In this
                        // branch tiNumner ends up hidden, and the score views appear only for
                        // finished records.
                        helper.setVisible(R.id.fen, false);
                        helper.setVisible(R.id.fentext, false);
                        helper.setVisible(R.id.tiNumner, false);
                        if (!TextUtils.isEmpty(item.getEndAnswerTime())) {
                            helper.setVisible(R.id.fen, true);
                            helper.setVisible(R.id.fentext, true);
                            helper.setText(R.id.fen, item.getScore());
                        }
                    } else {
                        if (TextUtils.isEmpty(item.getEndAnswerTime())) {
                            helper.setVisible(R.id.tiNumner, false);
                            helper.setVisible(R.id.weiwanchengBut, true);

                            if (!TextUtils.isEmpty(item.getStarAnswerTime())) {
                                helper.setText(R.id.time, TimeUtil.getDateYMD(Long.valueOf(item.getStarAnswerTime()) * 1000));
                            }
                        } else {
                            helper.setVisible(R.id.tiNumner, true);
                            helper.setVisible(R.id.weiwanchengBut, false);

                            if (!TextUtils.isEmpty(item.getEndAnswerTime())) {
                                helper.setText(R.id.time, TimeUtil.getDateYMD(Long.valueOf(item.getEndAnswerTime()) * 1000));
                            }
                        }
                        helper.setVisible(R.id.fen, false);
                        helper.setVisible(R.id.fentext, false);
                        // tiNumner is reset to hidden, then shown with the totals only for
                        // finished records. For example, 20 total and 15 right gives a line
                        // reading 共 20 道题， 做对 15 道.
                        helper.setVisible(R.id.tiNumner, false);
                        if (!TextUtils.isEmpty(item.getEndAnswerTime())) {
                            helper.setVisible(R.id.tiNumner, true);
                            helper.setText(R.id.tiNumner, String.valueOf(Html.fromHtml(" 共<font size=\"12\" color=\"#333333\"> <b>" + item.getTotalCount() + "</b></font> 道题， 做对 <font size=\"12\" color=\"#333333\"> <b>" + item.getRightCount() + "</b></font> 道")));
                        }
                    }
                }
            };
        }
        if (listView.getAdapter() != myCourseAdapter)
            listView.setAdapter(myCourseAdapter);
        // The adapter is set only when the list does not already hold it, so the scroll position
        // is kept. The click listener is set again on every result.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Taps rejected by XClickUtil.isValidClick are dropped before any screen is opened.
            if (!XClickUtil.isValidClick())
                return;
            if (myContactList != null && myContactList.size() > 0) {
                // The position indexes myContactList directly, which is the same list the adapter
                // displays.
                ContactRecordsModel bean = myContactList.get(position);
                // Unfinished records reopen the question screen to carry on answering. Finished
                // ones open the history screen with the fragment's packId rather than the
                // record's.
                if (TextUtils.isEmpty(bean.getEndAnswerTime())) {
                    if (recordType == 12) {
                        ExamQuestionActivity.startCheck1(getContext(), bean.getCourseId(), bean.getExamId(), bean.getPackId(), "0", "0", recordType + "");
                    } else {
                        ExamQuestionActivity.startTest(getContext(), bean.getCourseId(), bean.getPackId(), "0", bean.getRecordId(), "5");
                    }
                } else {
                    if (recordType == 12) {
                        ExamHistoryActivity.startTest(getContext(), bean.getExamId(), "12", packId, bean.getRecordId(), false);
                    } else {
                        ExamHistoryActivity.startTest(getContext(), bean.getCourseId(), "5", packId, bean.getRecordId(), false);
                    }

                }

            }
        });
    }

    @Override
    public void onError() {
        // Both indicators are stopped so that a failed request does not leave the spinner running.
        // The list contents are kept. A failed load-more rolls the page counter back.
        if (currPage > 1)
            currPage--;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }
}
