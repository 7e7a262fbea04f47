/*
 * Shows a paged list of counseling consultants fetched from the "app/talker2/list" endpoint and
 * lets the user narrow it with a filter popup (date row, time-of-day, sex, good-at area), a sort
 * popup, a horizontal good-at row and four recommended-tag shortcuts. The selections live in the
 * checked* fields, and each change builds a fresh PsychoObtainListParam, stores it in currentParam
 * and requests page "1". loadData reuses currentParam, so later pages follow the current filters.
 * onCreate must run getDate, initView, the presenter, initData and the presenter's getWeiXinInfo
 * in that order, because later steps read what earlier ones fill. The presenter's tag callback
 * fills the shortcut labels and the good-at tag list that both the popup and the horizontal row
 * draw from.
 */
package com.galnevex.studyplatform.psychologicalcounseling;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.AbstractListActivity;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppointTimeModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultList;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultListPresent;
import com.galnevex.studyplatform.psychologicalcounseling.utils.PsychoUtils;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantGoodAtListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantSearchActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyAdvantagerTypeAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultListTimeAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfideListActivity;
import com.warkiz.widget.SizeUtils;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.NumberUtils;
import com.aldatra.xinling.base.util.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycholist_layout)
public class PsychologyConsultListActivity extends AbstractListActivity<PsychoListModel1> implements IPsychoConsultList {

    /**
     * Injected from the activity layout, then replaced by the popup's view with the same id each
     * time initPopupWindowView builds the filter popup.
     */
    @ViewInject(R.id.tag_advantage_status)
    FlowTagLayout advantageStatusFlowLayout;

    @ViewInject(R.id.consult_time_flow_tag)
    FlowTagLayout consultTimeFlowTagLayout;


    /**
     * Like the good-at layout, this is rebound to the popup's view whenever the filter popup is
     * rebuilt.
     */
    @ViewInject(R.id.tag_course_day_sort)
    FlowTagLayout psychoDayFlowLayout;

    /**
     * Rebound to the popup's sex tag layout on each build of the filter popup.
     */
    @ViewInject(R.id.tag_course_sex)
    FlowTagLayout psychoSexFlowLayout;

    /**
     * Despite its name, this view holds the horizontal good-at tag row. It gets a layout manager
     * and psychologyAdvantagerTypeAdapter once onObtainTagDetail delivers tags.
     */
    @ViewInject(R.id.psycho_list)
    RecyclerView psycho_list;


    /**
     * The four shortcut labels below take the names of the first four recommended tags. Clicking
     * one opens the good-at list with the matching tag1..tag4 value.
     */
    @ViewInject(R.id.qingxu_tv)
    TextView qingxuTv;

    @ViewInject(R.id.yiyujiaolv_tv)
    TextView yiyujiaolvTv;

    @ViewInject(R.id.shaoer_tv)
    TextView shaoerTv;

    @ViewInject(R.id.hunyin_tv)
    TextView hunyinTv;


    @ViewInject(R.id.select_tv)
    TextView selectTv;

    @ViewInject(R.id.sort_tv)
    TextView sortTv;

    @ViewInject(R.id.scrollerLayout)
    ConsecutiveScrollerLayout scrollerLayout;
    /**
     * Date-row adapter. It is recreated each time the filter popup is built and is fed the shared
     * listTime.
     */
    private PsychologyConsultListTimeAdapter mPsychologyConsultListTimeAdapter;
    private PsychologyAdvantagerTypeAdapter psychologyAdvantagerTypeAdapter;

    /**
     * The date row inside the filter popup, found in the freshly inflated popup view.
     */
    private RecyclerView tagRecyclerView;
    private TagModel checkedPsychoTimeListState;
    /**
     * The time-of-day, sex and good-at selections use null to mean "not yet chosen". The
     * init*Filter methods then fall back to the first tag and check it.
     */
    private TagModel checkedDayState = null;
    private TagModel checkedSex = null;

    private TagModel checkedAdvantageTags = null;

    /**
     * Sort choice. initSortFilter resets it to the first tag every time the sort popup is built.
     */
    private TagModel checkedSortTags = null;

    /**
     * Parameters of the last list request. loadData reuses them for every page after the first.
     */
    private PsychoObtainListParam currentParam;

    /**
     * Shared by the filter and sort popups. Each header click replaces it with a new PopupWindow,
     * and each build installs its own dismiss listener to restore that header's arrow and colour.
     */
    PopupWindow popupwindow;
    FlowTagLayout sortFlowLayout;

    /**
     * Dictionary values of the four recommended tags. They stay -1 until onObtainTagDetail assigns
     * them, so an early shortcut click sends "-1".
     */
    private int tag1 = -1;
    private int tag2 = -1;
    private int tag3 = -1;
    private int tag4 = -1;

    /**
     * Records the latest vertical scroll offset reported by scrollerLayout.
     */
    private int mScrollY = 0;
    /**
     * Good-at tags for the popup and the horizontal row. onObtainTagDetail fills it, putting an
     * id-0 "unlimited" tag first, followed by the non-recommended tags.
     */
    private List<TagModel> advantageTags = new ArrayList<>();

    private List<TagModel> dayStatusTags = new ArrayList<>();

    private List<TagModel> sexTags = new ArrayList<>();

    private List<TagModel> sortTags = new ArrayList<>();

    /**
     * Eight entries: today plus the next seven days. getDate builds them, and both the date
     * adapter and the reset handler mutate them.
     */
    private List<PsychoAppointTimeModel> listTime = new ArrayList<>();

    /**
     * Date chosen in the date row. processGet sends it only when it is non-empty, so "" and null
     * (set by reset) both mean no date filter.
     */
    private String currentAppointDate = "";

    TextView oKTv;

    TextView resetTv;

    @ViewInject(R.id.search_tv)
    TextView search_tv;

    /**
     * Binds one consultant row per PsychoListModel1 held in the base class's dataList.
     */
    @Override
    public QuickAdapter<PsychoListModel1> getAdapter() {
        return new QuickAdapter<PsychoListModel1>(this, R.layout.adapter_psychology_consult_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PsychoListModel1 item) {
                helper.setText(R.id.psychoe_name, item.getPersonalName());
                // Loads the avatar URL as a bitmap through Glide, tied to this activity's
                // lifecycle.
                Glide.with(PsychologyConsultListActivity.this).asBitmap()
                        .load(item.getPersonalAvatarUrl())
                        .into((ImageView) helper.getView(R.id.psycho_im));
                helper.setText(R.id.info_tv, item.getPersonalSign());
                // Price text goes through NumberUtils.convertIfAllZerosAfterDecimal before
                // display.
                helper.setText(R.id.balance_tv, NumberUtils.convertIfAllZerosAfterDecimal(item.getConsultServicePrice()));
                // Sets the discount badge from the coupon state alone. The later check, which also
                // requires the stored coupon switch, decides its final visibility.
                if (item.getCouponState() == 1) {
                    helper.setVisible(R.id.discount_tv, true);
                } else {
                    helper.setVisible(R.id.discount_tv, false);
                }
                // Joins the good-at names with "/" after the label; for example ["A","B","C"]
                // gives "擅长领域：A/B/C". A null or empty list yields "擅长领域：无".
                StringBuilder sb = new StringBuilder();
                if (item.getGoodAtAreaList() != null && item.getGoodAtAreaList().size() > 0) {
                    sb.append("擅长领域：");
                    for (int i = 0; i < item.getGoodAtAreaList().size(); i++) {
                        // The last name gets no trailing separator.
                        if (i == item.getGoodAtAreaList().size() - 1) {//最后一个的时候
                            sb.append(item.getGoodAtAreaList().get(i).getV());
                        } else {
                            sb.append(item.getGoodAtAreaList().get(i).getV());
                            sb.append("/");
                        }
                    }
                } else {
                    sb.append("擅长领域").append("：无");
                }
                helper.setText(R.id.speciality_tv, sb.toString());

                // The grade badge appears only when the stored TALKERLEVELSTATE value is 1.
                // Otherwise it is hidden and setGrade is skipped.
                if (MMKVUtils.getInt(Constant.TALKERLEVELSTATE) == 1) {//开启
                    setGrade((ImageView) helper.getView(R.id.grade_tv), item.getCertificateLevel());
                    helper.setVisible(R.id.grade_tv, true);
                } else {
                    helper.setVisible(R.id.grade_tv, false);
                }
                // The badge shows only when both the stored TALKERCOUPONSTATE switch and the
                // item's coupon state equal 1.
                if (MMKVUtils.getInt(Constant.TALKERCOUPONSTATE) == 1 && item.getCouponState() == 1) {//开启
                    helper.setVisible(R.id.discount_tv, true);
                } else {
                    helper.setVisible(R.id.discount_tv, false);
                }

                // Combines the limited count string from PsychoUtils, the consultation count label
                // and the years of practice into one line.
                helper.setText(R.id.number_tv, PsychoUtils.getLimitNumberString(item.getConsultServiceCount()) + "咨询·从业" + item.getPracticeCount() + "年");


            }
        };
    }

    /**
     * Levels 1, 2 and 3 map to their own drawables. Any other value, including 0 and negatives,
     * uses the default badge.
     */
    private void setGrade(ImageView imageView, int level) {
        switch (level) {
            case 1:
                imageView.setImageResource(R.drawable.img_dengji_xinlizixunshi);
                break;
            case 2:
                imageView.setImageResource(R.drawable.img_dengji_zishen);
                break;
            case 3:
                imageView.setImageResource(R.drawable.img_dengji_zhuanye);
                break;
            default:
                imageView.setImageResource(R.drawable.img_dengji_xinjin);
                break;
        }
    }

    /**
     * Called by the base list activity with the page to fetch. It creates a default param
     * (serviceType "1" only) the first time, and otherwise pages through the current filters.
     */
    @Override
    public void loadData(int currPage) {
        if (currentParam == null) {
            currentParam = new PsychoObtainListParam();
            currentParam.setServiceType("1");
        }
        Debug.d(TAG, "loadData currPage " + currPage);
        getPsychoConsultList(currentParam, String.valueOf(currPage));
    }

    /**
     * Opens the detail screen with the consultant's student id, passed as a String under
     * "takerId".
     */
    @Override
    public void onItemClick(PsychoListModel1 psychoListModel1, int position) {
        //跳转到详情页面
        Intent intent = new Intent(this, PsychologyConsultantDetailActivity.class);
        intent.putExtra("takerId", String.valueOf(psychoListModel1.getStudentId()));
        intent.putExtra("detail_type", 1);//type为1代表是咨询
        startActivity(intent);

    }

    PsychoConsultListPresent psychoConsultListPresent;

    /**
     * inject comes first so the content view and injected fields exist before the rest of setup.
     * freshDataOnResume is assigned before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        x.view().inject(this);
        freshDataOnResume = false;
        super.onCreate(savedInstanceState);
        // listTime must be filled before the filter popup can show the date row.
        getDate();
        initView();
        // The presenter must exist before initData, which calls it for the tag list.
        psychoConsultListPresent = new PsychoConsultListPresent(this, this);
        initData();
        psychoConsultListPresent.getWeiXinInfo();


    }


    /**
     * Wires the two header buttons, the scroll listeners and the horizontal good-at adapter. That
     * adapter gets its data later, in onObtainTagDetail.
     */
    private void initView() {
        selectTv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // While the popup is open the header shows an up arrow and red text. The popup's
                // dismiss listener restores them.
                Drawable upDrawable = getResources().getDrawable(R.mipmap.icon_path_red_up);
                selectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, upDrawable, null);
                selectTv.setTextColor(getResources().getColor(R.color.color_F54C46));
                //设置弹窗内容
                initPopupWindowView();
                // The popup fills from the bottom of selectTv to the screen bottom. With
                // heightPixels 2000, top y 300, height 100 and a status bar of 60, the height is
                // 2000 - 400 + 60 = 1660.
                int[] location = new int[2];
                selectTv.getLocationOnScreen(location);
                //计算控件底部在屏幕上的位置
                int bottomMargin = location[1] + selectTv.getHeight();
                //获取控件到底部的距离 = 总高度-控件底部距离顶部距离+状态栏高度
                int bottom = getResources().getDisplayMetrics().heightPixels - bottomMargin + ImmersionBar.getStatusBarHeight(PsychologyConsultListActivity.this);
                //设置popupwindow的高度
                popupwindow.setHeight(bottom);
                popupwindow.setOutsideTouchable(false);
                // Anchored below the header button that was clicked.
                popupwindow.showAsDropDown(v);
            }
        });
        // Same flow as the filter button, but it builds the sort popup.
        sortTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Drawable upDrawable = getResources().getDrawable(R.mipmap.icon_path_red_up);
                sortTv.setCompoundDrawablesWithIntrinsicBounds(null, null, upDrawable, null);
                sortTv.setTextColor(getResources().getColor(R.color.color_F54C46));

                initSortPopupWindowView();
                int[] location = new int[2];
                sortTv.getLocationOnScreen(location);
                //计算控件底部在屏幕上的位置
                int bottomMargin = location[1] + sortTv.getHeight();
                //获取控件到底部的距离 = 总高度-控件底部距离顶部距离+状态栏高度
                int bottom = getResources().getDisplayMetrics().heightPixels - bottomMargin + ImmersionBar.getStatusBarHeight(PsychologyConsultListActivity.this);
                //设置popupwindow的高度
                popupwindow.setHeight(bottom);
                popupwindow.setOutsideTouchable(false);
                popupwindow.showAsDropDown(v);
            }
        });
        // Only logs sticky-header changes.
        scrollerLayout.setOnStickyChangeListener(new ConsecutiveScrollerLayout.OnStickyChangeListener() {//吸顶变化
            @Override
            public void onStickyChange(View v, View newSticky) {
                Debug.e("haomin", v + " " + newSticky);
            }
        });

        scrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState) {

                mScrollY = scrollY;

            }
        });


        // A click on the horizontal good-at row records the tag and requests page 1 at once
        // through processGet. The other popup selections are kept in that request.
        psychologyAdvantagerTypeAdapter = new PsychologyAdvantagerTypeAdapter(this);
        psychologyAdvantagerTypeAdapter.setItemClick(new PsychologyAdvantagerTypeAdapter.ItemClick() {
            @Override
            public void OnItemClick(TagModel model) {
                checkedAdvantageTags = model;
                psychologyAdvantagerTypeAdapter.notifyDataSetChanged();
                processGet();
            }
        });
    }


    /**
     * Asks the presenter for the tag list with type "41"; the result arrives in onObtainTagDetail.
     * The local tag sets all start with an id-0 entry checked.
     */
    private void initData() {
        psychoConsultListPresent.getPsychoConsultTagList("41");

        dayStatusTags.add(new TagModel(0, "全天", true));
        dayStatusTags.add(new TagModel(1, "上午"));
        dayStatusTags.add(new TagModel(2, "下午"));
        dayStatusTags.add(new TagModel(3, "晚上"));

        // Sex id 0 means no sex filter. processGet maps 1 and 2 to the sex strings.
        sexTags.add(new TagModel(0, "不限", true));
        sexTags.add(new TagModel(1, "女性"));
        sexTags.add(new TagModel(2, "男性"));


        // Sort id 0 sends no sortState. Ids 1 and 2 are sent as strings.
        sortTags.add(new TagModel(0, "综合排序", true));
        sortTags.add(new TagModel(1, "咨询人数"));
        sortTags.add(new TagModel(2, "好评率"));

    }


    @Event(R.id.tag_1)
    private void enterPsychoConsultantList(View view) {
        startActivity(new Intent(this, PsychologyConsultantListActivity.class));

    }

    /**
     * Left empty because consultant rows arrive through getPsychoConsultList's own listener
     * instead.
     */
    @Override
    public void onObtainList(List<PsychoListModel1> psychoModelList) {

    }

    @Override
    public void onObtainUserSign(String appid) {

    }

    /**
     * The first four tags with recommendState 1 fill the shortcut labels and tag1..tag4 in list
     * order. Tags with state 0 go into advantageTags, and extra recommended tags are dropped. For
     * example, states [1,0,1,1,1,1,0] fill the shortcuts from items 1, 3, 4 and 5, drop item 6,
     * and add items 2 and 7. A null list changes nothing.
     */
    @Override
    public void onObtainTagDetail(List<PsychoTagDetailModel> tagDetailModels) {
        if (tagDetailModels != null) {

            // The "unlimited" tag with id 0 is appended first, so processGet treats it as no
            // good-at filter.
            advantageTags.add(new TagModel(0, "不限", true));
            int one = 0;
            int two = 0;
            int three = 0;
            int four = 0;
            for (int i = 0; i < tagDetailModels.size(); i++) {
                PsychoTagDetailModel psychoTagDetailModel = tagDetailModels.get(i);
                if (psychoTagDetailModel.getRecommendState() == 1 && one == 0) {
                    one = 1;
                    tag1 = psychoTagDetailModel.getDicValue();
                    qingxuTv.setText(psychoTagDetailModel.getDicName());
                } else if (psychoTagDetailModel.getRecommendState() == 1 && two == 0) {
                    two = 1;
                    tag2 = psychoTagDetailModel.getDicValue();
                    yiyujiaolvTv.setText(psychoTagDetailModel.getDicName());
                } else if (psychoTagDetailModel.getRecommendState() == 1 && three == 0) {
                    three = 1;
                    tag3 = psychoTagDetailModel.getDicValue();
                    shaoerTv.setText(psychoTagDetailModel.getDicName());
                } else if (psychoTagDetailModel.getRecommendState() == 1 && four == 0) {
                    four = 1;
                    tag4 = psychoTagDetailModel.getDicValue();
                    hunyinTv.setText(psychoTagDetailModel.getDicName());
                } else if (psychoTagDetailModel.getRecommendState() == 0) {
                    advantageTags.add(new TagModel(psychoTagDetailModel.getDicValue(), psychoTagDetailModel.getDicName()));
                }

            }
            // The horizontal row shares the advantageTags list, so checked flags set in the popup
            // also show here.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            psycho_list.setLayoutManager(linearLayoutManager);
            psychologyAdvantagerTypeAdapter.setList(advantageTags);
            psycho_list.setAdapter(psychologyAdvantagerTypeAdapter);

        }
    }

    @Override
    public void onPraise() {

    }


    /**
     * 排序弹窗
     */
    public void initSortPopupWindowView() {//排序框弹出的部分
        // 获取弹窗布局的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_sort_item, null, false);
        // 自定义pop高度
        int popupHeight = ScreenUtil.getScreenHeight(this) - SizeUtils.dp2px(this, 100);
        int keyboardHeight = SizeUtils.dp2px(this, 228);
        // Width matches the parent. Passing focusable true lets the popup take focus so Back
        // dismisses it.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 获取popupwindow上控件
        sortFlowLayout = customView.findViewById(R.id.consult_sort_flow_tag);
        // Restores the sort header's down arrow and grey text whenever this popup closes.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable downDrawable = getResources().getDrawable(R.mipmap.icon_path_down);
                sortTv.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
                sortTv.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        initSortFilter();
    }


    /**
     * Binds the sort options to the popup's tag layout. Picking one closes the popup and reloads.
     */
    private void initSortFilter() {//排序筛选
        checkedSortTags = sortTags.get(0);
        QuickAdapter sortAdapter = new QuickAdapter<TagModel>(PsychologyConsultListActivity.this, R.layout.adapter_tag_psycho_sort_filter_item, sortTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel tagModel) {
                helper.setText(R.id.psycho_title, tagModel.getTypeTagName());
                if (tagModel.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }

        };
        sortFlowLayout.setAdapter(sortAdapter);

        // Single-select: clears every checked flag, checks the clicked tag, then requests page 1.
        sortFlowLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tagModel = sortTags.get(position);
            for (TagModel model : sortTags) {
                model.setChecked(false);
            }
            tagModel.setChecked(true);
            checkedSortTags = tagModel;
            sortAdapter.notifyDataSetChanged();
            popupwindow.dismiss();
            // The new param carries only serviceType and the sort, so filter selections from
            // earlier requests are not included.
            PsychoObtainListParam paramter = new PsychoObtainListParam();
            paramter.setServiceType("1");
            if (checkedSortTags.getId() != 0)
                paramter.setSortState(checkedSortTags.getId() + "");
            currentParam = paramter;
            getPsychoConsultList(paramter, "1");
        });

        //选中状态由点击回调自行维护
        sortFlowLayout.setTagCheckedMode(0);
        sortAdapter.notifyDataSetChanged();
    }


    /**
     * 筛选框样式
     */
    public void initPopupWindowView() {//筛选框弹出的部分
        // 获取弹窗布局的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_ist, null, false);
        // 自定义pop高度
        int popupHeight = ScreenUtil.getScreenHeight(this) - SizeUtils.dp2px(this, 100);
        int keyboardHeight = SizeUtils.dp2px(this, 228);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 获取popupwindow上控件
        tagRecyclerView = customView.findViewById(R.id.consult_time_flow_tag);
        psychoDayFlowLayout = customView.findViewById(R.id.tag_course_day_sort);
        psychoSexFlowLayout = customView.findViewById(R.id.tag_course_sex);
        advantageStatusFlowLayout = customView.findViewById(R.id.tag_advantage_status);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        mPsychologyConsultListTimeAdapter = new PsychologyConsultListTimeAdapter(this);
        mPsychologyConsultListTimeAdapter.setList(listTime);
        // A date click only records the date. Nothing is requested until the OK button runs
        // processGet.
        mPsychologyConsultListTimeAdapter.setItemClick(new PsychologyConsultListTimeAdapter.ItemClick() {
            @Override
            public void OnItemClick(int position) {
                currentAppointDate = listTime.get(position).getAppointDate();
                mPsychologyConsultListTimeAdapter.notifyDataSetChanged();
            }
        });
        tagRecyclerView.setAdapter(mPsychologyConsultListTimeAdapter);
        oKTv = customView.findViewById(R.id.ok);
        // Closes the popup and reloads page 1 with every current selection.
        oKTv.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                processGet();
            }
        });
        resetTv = customView.findViewById(R.id.reset);
        // Clears all selections, marks only the first date as selected and unchecks every tag. It
        // then resets the horizontal row and reloads page 1 with only serviceType set. On the next
        // build, the init*Filter methods re-check the first tag of each group because the
        // selections are now null.
        resetTv.setOnClickListener(new View.OnClickListener() {//重置
            @Override
            public void onClick(View v) {
                checkedPsychoTimeListState = null;
                checkedDayState = null;
                checkedSex = null;
                checkedAdvantageTags = null;
                currentAppointDate = null;
                for (int i = 0; i < listTime.size(); i++) {
                    if (i == 0) {
                        listTime.get(i).setSelect(true);
                    } else {
                        listTime.get(i).setSelect(false);
                    }
                }
                for (TagModel agentTag : advantageTags) {
                    agentTag.setChecked(false);
                }
                for (TagModel dayTagModel : dayStatusTags) {
                    dayTagModel.setChecked(false);
                }


                for (TagModel sexTagModel : sexTags) {
                    sexTagModel.setChecked(false);
                }
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();

                }
                if (psychologyAdvantagerTypeAdapter != null) {
                    psychologyAdvantagerTypeAdapter.reset();
                    psychologyAdvantagerTypeAdapter.notifyDataSetChanged();
                }
                currentParam = new PsychoObtainListParam();
                currentParam.setServiceType("1");
                //刷新数据
                getPsychoConsultList(currentParam, "1");
            }
        });
        // Restores the filter header's down arrow and grey text whenever this popup closes.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable downDrawable = getResources().getDrawable(R.mipmap.icon_path_down);
                selectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
                selectTv.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        // These use the tag-layout fields rebound just above, so they must run after those
        // lookups.
        initDayStatusFilter();
        initSexFilter();
        initAdvantageFilter();
    }


    /**
     * Defaults to the first tag when nothing is chosen. A click changes the selection but sends no
     * request until OK.
     */
    private void initDayStatusFilter() {//日期状态筛选

        if (checkedDayState == null) {
            checkedDayState = dayStatusTags.get(0);
            checkedDayState.setChecked(true);
        }

        QuickAdapter dayAdapter = new QuickAdapter<TagModel>(PsychologyConsultListActivity.this, R.layout.adapter_tag_psycho_filter_item, dayStatusTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel tagModel) {
                helper.setText(R.id.psycho_title, tagModel.getTypeTagName());
                if (tagModel.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }

        };
        psychoDayFlowLayout.setAdapter(dayAdapter);

        psychoDayFlowLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tagModel = dayStatusTags.get(position);
            for (TagModel model : dayStatusTags) {
                model.setChecked(false);
            }
            tagModel.setChecked(true);
            checkedDayState = tagModel;
            dayAdapter.notifyDataSetChanged();
        });
        //选中状态由点击回调自行维护
        psychoDayFlowLayout.setTagCheckedMode(0);
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * Defaults to "unlimited" when nothing is chosen. Unlike the time-of-day group, a click here
     * reloads immediately via processGet while the popup stays open.
     */
    private void initSexFilter() {//性别筛选
        if (checkedSex == null) {
            checkedSex = sexTags.get(0);
            checkedSex.setChecked(true);
        }

        QuickAdapter sexAdapter = new QuickAdapter<TagModel>(PsychologyConsultListActivity.this, R.layout.adapter_tag_psycho_filter_item, sexTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel tagModel) {
                helper.setText(R.id.psycho_title, tagModel.getTypeTagName());
                if (tagModel.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }

        };
        psychoSexFlowLayout.setAdapter(sexAdapter);

        psychoSexFlowLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tagModel = sexTags.get(position);
            for (TagModel model : sexTags) {
                model.setChecked(false);
            }
            tagModel.setChecked(true);
            checkedSex = tagModel;
            sexAdapter.notifyDataSetChanged();
            processGet();
        });
        //选中状态由点击回调自行维护
        psychoSexFlowLayout.setTagCheckedMode(0);
        sexAdapter.notifyDataSetChanged();
    }


    /**
     * Returns early if the tag list has not arrived yet, leaving that popup section empty.
     */
    private void initAdvantageFilter() {
        if (advantageTags == null || advantageTags.size() == 0) {
            return;
        }
        if (checkedAdvantageTags == null) {
            checkedAdvantageTags = advantageTags.get(0);
            checkedAdvantageTags.setChecked(true);
        }
        QuickAdapter advantageAdapter = new QuickAdapter<TagModel>((PsychologyConsultListActivity.this), R.layout.adapter_tag_psycho_filter_item_select, advantageTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel tagModel) {
                helper.setText(R.id.psycho_title, tagModel.getTypeTagName());
                if (tagModel.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }

        };
        advantageStatusFlowLayout.setAdapter(advantageAdapter);

        // Mirrors the pick into the horizontal row's adapter. The list is requested only when OK
        // is pressed.
        advantageStatusFlowLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tagModel = advantageTags.get(position);
            for (TagModel model : advantageTags) {
                model.setChecked(false);
            }
            tagModel.setChecked(true);
            checkedAdvantageTags = tagModel;
            if (psychologyAdvantagerTypeAdapter != null) {
                psychologyAdvantagerTypeAdapter.setList(advantageTags);
                psychologyAdvantagerTypeAdapter.notifyDataSetChanged();
            }

            advantageAdapter.notifyDataSetChanged();
        });
        //选中状态由点击回调自行维护
        advantageStatusFlowLayout.setTagCheckedMode(0);
        advantageAdapter.notifyDataSetChanged();
    }


    @Event(R.id.confide_view_layout)
    private void enterConfide(View view) {
        startActivity(new Intent(this, PsychologyConfideListActivity.class));
    }

    @Override
    public void onGetTagFailed() {

    }

    @Override
    public void onGetFailed() {

    }

    //搜索
    @Event(R.id.search_tv)
    private void search(View view) {
        startActivity(new Intent(this, PsychologyConsultantSearchActivity.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a page-1 request from the current selections. Example: sex id 2, good-at id 7 and
     * time id 0 give sex "男", goodAt "7", appointTime "0" and couponState "1".
     */
    private void processGet() {
        PsychoObtainListParam paramter = new PsychoObtainListParam();
        paramter.setServiceType("1");
        if (checkedSex != null && checkedSex.getId() != 0) {
            // Id 1 maps to "女"; any other non-zero id maps to "男".
            if (checkedSex.getId() == 1) {
                paramter.setSex("女");
            } else {
                paramter.setSex("男");
            }
        }
        if (checkedAdvantageTags != null && checkedAdvantageTags.getId() != 0) {
            paramter.setGoodAt(checkedAdvantageTags.getId() + "");
        }
        // Unlike sex and good-at, the time-of-day id is sent even when it is 0.
        if (checkedDayState != null) {
            paramter.setAppointTime(checkedDayState.getId() + "");
        }

        if (!TextUtils.isEmpty(currentAppointDate)) {
            paramter.setAppointDate(currentAppointDate);
        }
        paramter.setCouponState("1");
        currentParam = paramter;
        getPsychoConsultList(paramter, "1");

    }

    @Event(R.id.qingxu_tv)
    private void enterGood1(View view) {
        startGoodAtActivity(tag1, qingxuTv.getText().toString());
    }


    @Event(R.id.yiyujiaolv_tv)
    private void enterGood2(View view) {
        startGoodAtActivity(tag2, yiyujiaolvTv.getText().toString());
    }

    @Event(R.id.shaoer_tv)
    private void enterGood3(View view) {
        startGoodAtActivity(tag3, shaoerTv.getText().toString());
    }

    @Event(R.id.hunyin_tv)
    private void enterGood4(View view) {
        startGoodAtActivity(tag4, hunyinTv.getText().toString());
    }

    /**
     * Passes the tag value as a String, e.g. 5 becomes "5". Before tags load it is "-1".
     */
    private void startGoodAtActivity(int tag, String name) {
        Intent intent = new Intent(this, PsychologyConsultantGoodAtListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("good_at_type", tag + "");
        bundle.putString("good_at_type_name", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Event(R.id.back)
    private void back(View view) {
        finish();
    }

    /**
     * Appends today, marked selected at index 0, then the next seven days at indexes 1..7 to
     * listTime, each as a yyyy-MM-dd string with a weekday label. It runs once from onCreate, so
     * the list holds eight entries.
     */
    public void getDate() {
        Calendar calendar = Calendar.getInstance();

        Date currentDate = new Date(calendar.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateString = sdf.format(currentDate);
        String week = getWeek(calendar);
        PsychoAppointTimeModel timeModel = new PsychoAppointTimeModel();
        timeModel.setAppointDate(currentDateString);
        timeModel.setAppointWeek(week);
        timeModel.setIndex(0);
        timeModel.setSelect(true);
        listTime.add(timeModel);
        System.out.println("当前时间：" + currentDateString + " week " + week);

        // Each pass advances the same Calendar by one day, so the dates are consecutive.
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DATE, 1);
            Date endDate = new Date(calendar.getTimeInMillis());
            String endDateString = sdf.format(endDate);
            week = getWeek(calendar);
            PsychoAppointTimeModel endTimeModel = new PsychoAppointTimeModel();
            endTimeModel.setAppointDate(endDateString);
            endTimeModel.setAppointWeek(week);
            endTimeModel.setIndex((i + 1));
            listTime.add(endTimeModel);
            System.out.println("最近" + i + "天的结束日期：" + endDateString + " week " + week);
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Any other value returns an empty
     * string.
     */
    private String getWeek(Calendar calendar) {

        int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayNum) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
        }
        return "";
    }

    /**
     * 获取心理咨询列表
     */
    public void getPsychoConsultList(PsychoObtainListParam param, String page) {
        // Copies only the non-empty fields into the request map under the server's key names. The
        // page is always sent.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(param.getSex()))
            params.put("sex", param.getSex());
        if (!TextUtils.isEmpty(param.getGoodAt()))
            params.put("goodAtArea", param.getGoodAt());
        if (!TextUtils.isEmpty(param.getSortState()))
            params.put("sortState", param.getSortState());
        if (!TextUtils.isEmpty(param.getServiceType()))
            params.put("serviceType", param.getServiceType());
        if (!TextUtils.isEmpty(param.getAppointDate()))
            params.put("appointDate", param.getAppointDate());
        if (!TextUtils.isEmpty(param.getAppointTime()))
            params.put("appointTime", param.getAppointTime());
        if (!TextUtils.isEmpty(param.getPersonalName())) {
            params.put("personalName", param.getPersonalName());
        }
        params.put("page", page);
        // Asking for page "1" resets the base class's currPage, so paging restarts after any
        // filter or sort change.
        if ("1".equals(page)) {
            currPage = 1;
        }
        // Responses arrive on the NetResponseListener bound to this activity. A success parses the
        // list and hands it to the base class's addData.
        ServerNetUtil.request(this, "app/talker2/list", params, new NetResponseListener(this) {
            @Override
            public void onSuccessResponse(String result) {
                super.onSuccessResponse(result);

                // The payload's "data" holds the list.
                String data = JsonUtil.parseJsonObject(result).get("data");
                List<PsychoListModel1> psychoListModel1List = JsonUtil.getListObjFromJsonStr(data, PsychoListModel1.class);
                addData(psychoListModel1List);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // Routes failures to onGetFailed, which is empty here, so an error leaves the
                // current list unchanged.
                onGetFailed();
            }
        });
    }
}
