/*
 * Lists the questions the user has collected and opens a tapped question in ExamQuestionActivity.
 * Every load calls CollectionActivityPresent.getCollectList(currTab), which answers through
 * onGetCollection. That callback builds a new QuickAdapter whose rows show a type badge, a
 * shortened topic and a relative date. A load happens on creation, on every onRestart, on each tab
 * click and on a tap of the empty-state image. The "packId" intent extra is kept only so it can be
 * passed on to the question screen.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.model.EnumQuestionType;
import com.galnevex.studyplatform.model.ExamQuestion;
import com.galnevex.studyplatform.modelx.CollectionModel;
import com.galnevex.studyplatform.present.CollectionActivityPresent;
import com.galnevex.studyplatform.syinterface.IMyCollectionView;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的收藏
 */
@ContentView(R.layout.activity_mycollection)
public class MyCollectionActivity extends BaseActivity implements IMyCollectionView {

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.collection_tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.collection_tab2)
    private TextView tabBtn2;

    @ViewInject(R.id.collection_indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.collection_indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.noDateLayout)
    private RelativeLayout noDateLayout;

    @ViewInject(R.id.myCollectionList)
    private ListView myCollectionList;

    private QuickAdapter<ExamQuestion> adapter;

    private CollectionActivityPresent present;

    //收藏类型 0:按单元  1:按类型
    private int currTab = 1;
    private List<CollectionModel> collectionModels = new ArrayList<>();

    /**
     * Read from the "packId" extra in onCreate and used only when a row is clicked, as the pack
     * argument to ExamQuestionActivity.startCollection.
     */
    private String packId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout from @ContentView, the @ViewInject fields and the @Event handlers; it
        // must run before any load, because onGetCollection writes to these views.
        x.view().inject(this);
        packId = getIntent().getStringExtra("packId");
        initUI();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the current tab each time the activity comes back to the front, so the list
        // matches any change made while another screen was on top.
        showWaitDialog("加载中...");
        present.getCollectList(currTab);
    }

    private void initUI() {
        // The presenter gets this activity twice: as the context and as the IMyCollectionView that
        // receives onGetCollection.
        present = new CollectionActivityPresent(this, this);

        // The wait dialog opened here is closed at the start of onGetCollection; tab switches and
        // retries load without one.
        showWaitDialog("加载中...");
        present.getCollectList(currTab);
    }

    /**
     * Mode 1 highlights the first tab (its indicator visible, dark text) and mode 0 highlights the
     * second. This is only called from the tab handlers, so the look on first display comes from
     * the layout.
     */
    private void updateTabUI() {
        switch (currTab) {
            case 0:
                indicatorImage1.setVisibility(View.INVISIBLE);
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn1.setTextColor(getResources().getColor(R.color.color_999999));
                tabBtn2.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            case 1:
                indicatorImage1.setVisibility(View.VISIBLE);
                indicatorImage2.setVisibility(View.INVISIBLE);
                tabBtn1.setTextColor(getResources().getColor(R.color.color_333333));
                tabBtn2.setTextColor(getResources().getColor(R.color.color_999999));
                break;
        }
    }

    /**
     * The first tab selects mode 1 ("by type" per the field comment) and the second tab selects
     * mode 0, so tab order and mode numbers are reversed.
     */
    @Event(value = {R.id.collection_tab1})
    private void classCollection(View view) {
        currTab = 1;
        updateTabUI();
        present.getCollectList(currTab);

    }

    @Event(value = {R.id.collection_tab2})
    private void capterCollection(View view) {
        currTab = 0;
        updateTabUI();
        present.getCollectList(currTab);
    }

    /**
     * Retry from the empty state reloads the current mode without a wait dialog.
     */
    @Event(value = {R.id.noDateImg})
    private void noDateImg(View view) {
        present.getCollectList(currTab);
    }

    /**
     * The packId passed here is the only input the screen reads from its intent.
     */
    public static void startActivity(Context context , String packId) {
        Intent it = new Intent();
        it.setClass(context, MyCollectionActivity.class);
        it.putExtra("packId",packId);
        context.startActivity(it);
    }

    @Override
    public void onGetCollection(String code, String msg, ArrayList<ExamQuestion> collectionModels) {
        closeWaitDialog();
        if (collectionModels != null && collectionModels.size() > 0) {
            adapter = new QuickAdapter<ExamQuestion>(this, R.layout.mycollection_item, collectionModels) {
                @Override
                protected void convert(BaseAdapterHelper helper, ExamQuestion item) {
                    // ANSWER_WRITE and SUBJECTIVE share the same badge and label. A type with no
                    // case here leaves the badge as it is.
                    switch (item.getQuestionTypesId()) {
                        case SINGLE_SELECT:

                            helper.setBackgroundRes(R.id.topicType ,R.drawable.bg_2a83ff_4_shape);
                            helper.setText(R.id.topicType, "单选");

                            break;
                        case MULTI_SELECT:
                            helper.setBackgroundRes(R.id.topicType ,R.drawable.bg_ff8f89_ff3d36_4_shape);
                            helper.setText(R.id.topicType, "多选");
                            break;
                        case ANSWER_WRITE:
                            helper.setBackgroundRes(R.id.topicType ,R.drawable.bg_cd89ff_b736ff_4_shape);
                            helper.setText(R.id.topicType, "间答");
                            break;
                        case JUDEG:
                            helper.setBackgroundRes(R.id.topicType ,R.drawable.bg_46ddd7_0cd7c7_4_shape);
                            helper.setText(R.id.topicType, "判断");
                            break;
                        case SUBJECTIVE:
                            helper.setBackgroundRes(R.id.topicType ,R.drawable.bg_cd89ff_b736ff_4_shape);
                            helper.setText(R.id.topicType, "间答");
                            break;
                        case Empty1:
                            helper.setBackgroundRes(R.id.topicType ,R.drawable.bg_46e293_02c90e_4_shape);
                            helper.setText(R.id.topicType, "案例");
                            break;
                    }
                    // Topics longer than 52 characters are cut to their first 50 plus "..."; a
                    // 60-character topic becomes 53 characters, while 51- or 52-character topics
                    // stay whole. Both branches add ten leading spaces.
                    if (item.getTopic().length() > 52) {
                        helper.setText(R.id.collectionName, "          " + item.getTopic().substring(0, 50) +"...");
                    } else {
                        helper.setText(R.id.collectionName, "          " + item.getTopic());
                    }


                    // createTime is a string of seconds, scaled to milliseconds; "120" gives
                    // 120000. A non-numeric string throws NumberFormatException.
                    long time = Long.valueOf(item.getCreateTime()) * (long) 1000;
                    long currentTimeMillis = System.currentTimeMillis();
                    // Same year and month: a day difference of 0, 1 or 2 shows today, yesterday or
                    // the day before, and any other day shows month-day. Collected on the 13th and
                    // viewed on the 15th gives 前天. A different month or year shows the full date,
                    // so the 31st seen on the 1st of the next month shows year-month-day.
                    if (TimeUtil.isYear(time, currentTimeMillis)) {  //同一自然年
                        if (TimeUtil.isMonth(time, currentTimeMillis)) { //同一自然月
                            if (TimeUtil.getDD(currentTimeMillis).equals(TimeUtil.getDD(time))) {
                                helper.setText(R.id.collection_Time, "今天");
                            } else if (Integer.valueOf(TimeUtil.getDD(currentTimeMillis)) - Integer.valueOf(TimeUtil.getDD(time)) == 1) {
                                helper.setText(R.id.collection_Time, "昨天");
                            } else if (Integer.valueOf(TimeUtil.getDD(currentTimeMillis)) - Integer.valueOf(TimeUtil.getDD(time)) == 2) {
                                helper.setText(R.id.collection_Time, "前天");
                            } else {
                                helper.setText(R.id.collection_Time, TimeUtil.getDateMD(time));
                            }
                        } else {
                            helper.setText(R.id.collection_Time, TimeUtil.getDateYMD(time));
                        }
                    } else {
                        helper.setText(R.id.collection_Time, TimeUtil.getDateYMD(time));
                    }

                    // The click listener is set again on every convert call, so it always captures
                    // the item currently bound to that row.
                    helper.getView(R.id.collectionItemLayout).setOnClickListener(view -> {

                        // Clicks rejected by XClickUtil.isValidClick are dropped, so a quick
                        // double tap does not open the question twice.
                        if (!XClickUtil.isValidClick()) {
                            return;
                        }
                        // Empty1 questions pass "5" as the fourth argument and all other types
                        // pass an empty string. The current mode is passed as "0" or "1".
                        if (item.getQuestionTypesId() == EnumQuestionType.Empty1) {
                            ExamQuestionActivity.startCollection(MyCollectionActivity.this, packId, item.getQuestionId(), "5", String.valueOf(currTab));
                        } else {
                            ExamQuestionActivity.startCollection(MyCollectionActivity.this, packId, item.getQuestionId(), "", String.valueOf(currTab));
                        }

                        adapter.notifyDataSetChanged();
                    });
                }
            };

            myCollectionList.setAdapter(adapter);
            // Hides the empty state once data exists; the list and empty layout are always toggled
            // as a pair.
            noDateLayout.setVisibility(View.GONE);
            myCollectionList.setVisibility(View.VISIBLE);
        } else {
            noDateLayout.setVisibility(View.VISIBLE);
            myCollectionList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the view and fragment state the base class just saved, so
        // a recreated activity starts fresh and loads again from onCreate.
        outState.clear();
    }

}
