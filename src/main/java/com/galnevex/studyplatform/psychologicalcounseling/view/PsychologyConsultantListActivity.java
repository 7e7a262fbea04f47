/*
 * Shows a paged list of counselors that can be filtered by date, time of day, sex and area of
 * expertise, or sorted, and opens a counselor's detail screen on tap. The base list activity calls
 * loadData with a page number, and getPsychoConsultList turns the current PsychoObtainListParam
 * into request fields and hands the parsed rows to addData. The filter and sort buttons each build
 * a fresh PopupWindow into the shared popupwindow field; tag clicks in those popups write the
 * checked* fields, and processGet turns those fields into a new currentParam and reloads page 1.
 * Expertise tags arrive from the presenter through onObtainTagDetail, while the date, time-of-day,
 * sex and sort tags are built locally in initData.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyAdvantagerTypeAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultListTimeAdapter;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_consultant_layout)
public class PsychologyConsultantListActivity extends AbstractListActivity<PsychoListModel1> implements IPsychoConsultList {
    /**
     * Every FlowTagLayout and the RecyclerView used by the filter popup are reassigned in
     * initPopupWindowView from the freshly inflated popup layout, so the injected values are
     * replaced each time the popup opens.
     */
    @ViewInject(R.id.consult_time_flow_tag)
    FlowTagLayout consultTimeFlowTagLayout;
    @ViewInject(R.id.tag_course_day_sort)
    FlowTagLayout psychoDayFlowLayout;
    FlowTagLayout sortFlowLayout;
    @ViewInject(R.id.tag_course_sex)
    FlowTagLayout psychoSexFlowLayout;
    @ViewInject(R.id.tag_advantage_status)
    FlowTagLayout advantageStatusFlowLayout;
    /**
     * Current selections for each filter group; null means nothing chosen yet, and the popup setup
     * methods then pick the first tag of the group as the default.
     */
    private TagModel checkedPsychoTimeListState = null;
    private TagModel checkedDayState = null;
    private TagModel checkedSex = null;
    private TagModel checkedAdvantageTags = null;
    private TagModel checkedSortTags;

    PsychoConsultListPresent psychoConsultListPresent;
    /**
     * The expertise tags from onObtainTagDetail, led by an id-0 "no limit" entry; this list is
     * shared by the popup flow layout and the horizontal type adapter, so checked flags set in one
     * show in the other.
     */
    private String userSign = "";
    private List<TagModel> advantageTags = new ArrayList<>();
    private List<TagModel> dayStatusTags = new ArrayList<>();
    private List<TagModel> sexTags = new ArrayList<>();
    private List<TagModel> sortTags = new ArrayList<>();
    @ViewInject(R.id.psycho_list)
    RecyclerView psycho_list;
    @ViewInject(R.id.select_tv)
    TextView selectTv;
    @ViewInject(R.id.sort_tv)
    TextView sortTv;
    /**
     * Shared by the filter popup and the sort popup; each button click overwrites it with a new
     * window, so only the most recently built popup can be dismissed through this field.
     */
    TextView oKTv;
    TextView resetTv;
    PopupWindow popupwindow;
    private PsychologyConsultListTimeAdapter mPsychologyConsultListTimeAdapter;
    /**
     * Eight consecutive days starting today, filled once by getDate; currentAppointDate holds the
     * date picked from it, and an empty string means no date filter is sent.
     */
    private List<PsychoAppointTimeModel> listTime = new ArrayList<>();
    private String currentAppointDate = "";
    private RecyclerView tagRecyclerView;
    private PsychologyAdvantagerTypeAdapter psychologyAdvantagerTypeAdapter;
    /**
     * Last filter set used for a request; loadData reuses it for later pages so that paging keeps
     * the active filters.
     */
    PsychoObtainListParam currentParam;
    /**
     * The base list activity renders dataList rows with this adapter; convert fills one counselor
     * row.
     */
    @Override
    public QuickAdapter<PsychoListModel1> getAdapter() {
        return new QuickAdapter<PsychoListModel1>(this, R.layout.adapter_psychology_consult_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PsychoListModel1 item) {
                /*头像*/
                helper.setText(R.id.psychoe_name, item.getPersonalName());
                // Loads the avatar as a bitmap into the row's image view, tied to this activity's
                // lifecycle through Glide.with.
                Glide
                        .with(PsychologyConsultantListActivity.this)
                        .asBitmap()
                        .load(item.getPersonalAvatarUrl())
                        .into((ImageView) helper.getView(R.id.psycho_im));
                helper.setText(R.id.info_tv, item.getPersonalSign());
                /*价格*/
                String price = NumberUtils.convertIfAllZerosAfterDecimal(item.getConsultServicePrice());
                helper.setText(R.id.balance_tv, price);

                if (item.getCouponState() == 1) {
                    helper.setVisible(R.id.discount_tv, true);
                } else {
                    helper.setVisible(R.id.discount_tv, false);
                }
                // Joins the expertise labels with "/" and no trailing separator, e.g. labels A, B,
                // C give "擅长领域：A/B/C"; a null or empty list gives "擅长领域：无".
                StringBuilder builder = new StringBuilder();
                if (item.getGoodAtAreaList() != null && item.getGoodAtAreaList().size() > 0) {
                    String a = "擅长领域：";
                    builder.append(a);
                    for (int i = 0; i < item.getGoodAtAreaList().size(); i++) {
                        if (i == (item.getGoodAtAreaList().size() - 1)) {
                            String objv = item.getGoodAtAreaList().get(i).getV();
                            builder.append(objv);
                        } else {
                            String objv = item.getGoodAtAreaList().get(i).getV();
                            builder.append(objv);
                            builder.append("/");
                        }

                    }
                } else {
                    String ab = "擅长领域：无";
                    builder.append(ab);
                }
                helper.setText(R.id.speciality_tv, builder.toString());
                // The level badge is shown only when the stored level switch equals 1; otherwise
                // it is hidden whatever the counselor's level.
                if (MMKVUtils.getInt(Constant.TALKERLEVELSTATE) == 1) {
                    setGrade((ImageView) helper.getView(R.id.grade_tv), item.getCertificateLevel());
                    helper.setVisible(R.id.grade_tv, true);
                } else {
                    helper.setVisible(R.id.grade_tv, false);
                }
                // This coupon check runs after the one above and decides the final visibility: the
                // badge shows only when the stored coupon switch is 1 and the item's couponState
                // is 1.
                if (MMKVUtils.getInt(Constant.TALKERCOUPONSTATE) == 1) {
                    if (item.getCouponState() == 1) {
                        helper.setVisible(R.id.discount_tv, true);
                    } else {
                        helper.setVisible(R.id.discount_tv, false);
                    }
                } else {
                    helper.setVisible(R.id.discount_tv, false);
                }
                // Builds text such as "<count>咨询·从业5年" from the formatted consult count and the
                // years of practice.
                String number = PsychoUtils.getLimitNumberString(item.getConsultServiceCount());
                helper.setText(R.id.number_tv, number + "咨询·从业" + item.getPracticeCount() + "年");

            }
        };
    }

    /**
     * Only logs after the default handling when the chat login reports a forced logout or an
     * expired user signature.
     */
    private final TUILoginListener mLoginListener = new TUILoginListener() {
        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            Log.i(TAG, "You have been kicked off the line. Please login again!");
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            Log.i(TAG, "Your user signature information has expired");
        }
    };

    /**
     * Levels 1, 2 and 3 each map to their own badge image; any other value, including 0 or a
     * negative one, falls back to the default badge.
     */
    private void setGrade(ImageView imageView, int state) {
        switch (state) {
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
     * The base class calls this for each page; the first call creates a default param with service
     * type "1", and later calls reuse whatever filters processGet or reset stored in currentParam.
     */
    @Override
    public void loadData(int currPage) {
        if (currentParam == null) {
            currentParam = new PsychoObtainListParam();
            currentParam.setServiceType("1");
        }
        Debug.d(TAG, "loadData currPage " + currPage);
        getPsychoConsultList(currentParam, "" + currPage);
    }

    /**
     * Opens the detail screen with the counselor's student id as a string and detail_type 1.
     */
    @Override
    public void onItemClick(PsychoListModel1 item, int position) {
        Intent intent = new Intent(this, PsychologyConsultantDetailActivity.class);
        intent.putExtra("takerId", String.valueOf(item.getStudentId()));
        intent.putExtra("detail_type", 1);
        startActivity(intent);
    }

    /**
     * Views are injected before super.onCreate so injected fields exist when the base class sets
     * up, and freshDataOnResume is set before super so the base class does not reload on each
     * resume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        x.view().inject(this);
        freshDataOnResume = false;
        super.onCreate(savedInstanceState);
        // The presenter calls back into this activity through IPsychoConsultList, so it must exist
        // before the tag list request it sends; the expertise tags arrive later in
        // onObtainTagDetail.
        psychoConsultListPresent = new PsychoConsultListPresent(this, this);
        psychoConsultListPresent.getPsychoConsultTagList("41");
        initView();
        initData();
    }

    /**
     * Both header buttons turn red with an up arrow, rebuild their popup, and size it to fill from
     * under the button to the bottom of the screen.
     */
    private void initView() {
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_red_up);
                selectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                selectTv.setTextColor(getResources().getColor(R.color.color_F54C46));
                initPopupWindowView();
                int[] location = new int[2];
                selectTv.getLocationOnScreen(location);
                // Popup height is the screen height minus the button's bottom edge plus the status
                // bar height; e.g. screen 2400, button top 200 and height 100, status bar 80 give
                // 2400 − 300 + 80 = 2180 pixels.
                int y = location[1] + selectTv.getHeight();
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int statusBarHeight = ImmersionBar.getStatusBarHeight(PsychologyConsultantListActivity.this);
                int statusBarHeightss = 0;
                int popHeight = y + statusBarHeightss;
                int popWindowHeight = screenHeight - popHeight + statusBarHeight;
                popupwindow.setHeight(popWindowHeight);
                // With outside touches off, the popup closes through its own OK or reset buttons
                // or a tag click rather than a tap outside it.
                popupwindow.setOutsideTouchable(false);
                popupwindow.showAsDropDown(v);
            }
        });

        // Same sizing as the filter button, but builds the sort popup, which replaces popupwindow.
        sortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_red_up);
                sortTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                sortTv.setTextColor(getResources().getColor(R.color.color_F54C46));
                initSortPopupWindowView();
                int[] location = new int[2];
                sortTv.getLocationOnScreen(location);
                int y = location[1] + sortTv.getHeight();
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int statusBarHeight = ImmersionBar.getStatusBarHeight(PsychologyConsultantListActivity.this);
                int statusBarHeightss = 0;
                int popHeight = y + statusBarHeightss;
                int popWindowHeight = screenHeight - popHeight + statusBarHeight;
                popupwindow.setHeight(popWindowHeight);
                popupwindow.setOutsideTouchable(false);
                popupwindow.showAsDropDown(v);
            }
        });
        // The horizontal expertise adapter is created here so that onObtainTagDetail can fill it;
        // a click on one of its items selects that tag and reloads at once through processGet.
        psychologyAdvantagerTypeAdapter = new PsychologyAdvantagerTypeAdapter(this);
        psychologyAdvantagerTypeAdapter.setItemClick(new PsychologyAdvantagerTypeAdapter.ItemClick() {
            @Override
            public void OnItemClick(TagModel tagModel) {
                checkedAdvantageTags = tagModel;
                psychologyAdvantagerTypeAdapter.notifyDataSetChanged();
                processGet();
            }
        });
    }

    /**
     * Runs once from onCreate, so each list is filled one time; the first tag of each group is
     * created checked as the default.
     */
    private void initData() {
        getDate();

        dayStatusTags.add(new TagModel(0, "全天", true));
        dayStatusTags.add(new TagModel(1, "上午"));
        dayStatusTags.add(new TagModel(2, "下午"));
        dayStatusTags.add(new TagModel(3, "晚上"));

        sexTags.add(new TagModel(0, "不限", true));
        sexTags.add(new TagModel(1, "女性"));
        sexTags.add(new TagModel(2, "男性"));

        sortTags.add(new TagModel(0, "综合排序", true));
        sortTags.add(new TagModel(1, "咨询人数"));
        sortTags.add(new TagModel(2, "好评率"));

    }

    @Override
    public void onObtainList(List<PsychoListModel1> data) {

    }


    /**
     * Rebuilds advantageTags with a leading id-0 "no limit" tag that is checked, then adds only
     * entries whose recommend state is 0, using the dictionary value as id and the name as label;
     * a null list leaves everything unchanged.
     */
    @Override
    public void onObtainTagDetail(List<PsychoTagDetailModel> data) {
        if (data != null) {
            advantageTags.add(new TagModel(0, "不限", true));
            for (int i = 0; i < data.size(); i++) {
                PsychoTagDetailModel model = data.get(i);
                if (model.getRecommendState() == 0) {
                    advantageTags.add(new TagModel(model.getDicValue(), model.getDicName()));
                }
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            psycho_list.setLayoutManager(linearLayoutManager);
            psychologyAdvantagerTypeAdapter.setList(advantageTags);
            psycho_list.setAdapter(psychologyAdvantagerTypeAdapter);
        }
    }

    @Override
    public void onPraise() {

    }


    @Override
    public void onGetTagFailed() {

    }

    @Override
    public void onObtainUserSign(String userSign) {

    }

    @Override
    public void onGetFailed() {

    }



    /**
     * Builds the sort popup; its dismiss listener puts the sort button back to grey text with a
     * down arrow.
     */
    public void initSortPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_sort_item, null, false);
        // Focusable popup as wide as the screen; the height passed here is replaced by the click
        // handler before it is shown.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortFlowLayout = (FlowTagLayout) customView.findViewById(R.id.consult_sort_flow_tag);
        // 窗口消失时恢复排序按钮的样式

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_down);
                sortTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                sortTv.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        // Tag adapters must be attached after the popup view is inflated, since they draw into its
        // flow layout.
        initSortFilter();

    }

    /**
     * Builds the filter popup and rebinds all filter views to the new layout; date and time-of-day
     * choices take effect only when OK is pressed, while sex and expertise clicks reload at once.
     */
    public void initPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item_ist, null, false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The date strip is a horizontal RecyclerView over listTime; picking a date only records
        // it in currentAppointDate.
        tagRecyclerView = (RecyclerView) customView.findViewById(R.id.consult_time_flow_tag);
        psychoDayFlowLayout = (FlowTagLayout) customView.findViewById(R.id.tag_course_day_sort);
        psychoSexFlowLayout = (FlowTagLayout) customView.findViewById(R.id.tag_course_sex);
        advantageStatusFlowLayout = (FlowTagLayout) customView.findViewById(R.id.tag_advantage_status);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(linearLayoutManager);
        mPsychologyConsultListTimeAdapter = new PsychologyConsultListTimeAdapter(this);
        mPsychologyConsultListTimeAdapter.setList(listTime);
        mPsychologyConsultListTimeAdapter.setItemClick(new PsychologyConsultListTimeAdapter.ItemClick() {
            @Override
            public void OnItemClick(int position) {
                PsychoAppointTimeModel item = listTime.get(position);
                currentAppointDate = item.getAppointDate();
                mPsychologyConsultListTimeAdapter.notifyDataSetChanged();
            }
        });

        tagRecyclerView.setAdapter(mPsychologyConsultListTimeAdapter);
        // OK closes the popup and applies every current selection through processGet, which
        // reloads from page 1.
        oKTv = customView.findViewById(R.id.ok);
        oKTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                processGet();
            }
        });
        // Reset clears every selection back to null, leaves only the first date entry selected,
        // clears tag checks, closes the popup and reloads page 1 with only service type "1"; the
        // next popup opening picks the defaults again because the fields are null.
        resetTv = customView.findViewById(R.id.reset);
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedPsychoTimeListState = null;
                checkedDayState = null;
                checkedSex = null;
                checkedAdvantageTags = null;
                currentAppointDate = "";
                for (int i = 0; i < listTime.size(); i++) {
                    if (i == 0) {
                        listTime.get(i).setSelect(true);
                    } else {
                        listTime.get(i).setSelect(false);
                    }
                }

                for (TagModel model1 : advantageTags) {
                    model1.setChecked(false);
                }
                for (TagModel model1 : dayStatusTags) {
                    model1.setChecked(false);
                }
                for (TagModel model1 : sexTags) {
                    model1.setChecked(false);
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
                getPsychoConsultList(currentParam, "" + 1);
            }
        });
        // Puts the filter button back to grey text with a down arrow whenever this popup closes.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_down);
                selectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                selectTv.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });


        // These must run after the flow layouts above are rebound, since each attaches its adapter
        // to the current popup's layout.
        initDayStatusFilter();
        initSexFilter();
        initAdvantageFilter();

    }

    /**
     * Draws the time-of-day tags with a single checked item; a click moves the check and records
     * checkedDayState but sends no request until OK.
     */
    private void initDayStatusFilter() {
        // When nothing was chosen, the first tag ("全天", id 0) becomes the selection, so processGet
        // always sends an appointTime once the popup has been opened.
        if (checkedDayState == null) {
            checkedDayState = dayStatusTags.get(0);
            checkedDayState.setChecked(true);
        }
        final QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(this,
                R.layout.adapter_tag_psycho_filter_item, dayStatusTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {

                helper.setText(R.id.psycho_title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }
        };
        psychoDayFlowLayout.setAdapter(adapter);
        psychoDayFlowLayout.setOnTagClickListener((parent, view, position) -> {

            TagModel item = dayStatusTags.get(position);

            for (TagModel model : dayStatusTags) {
                model.setChecked(false);
            }
            item.setChecked(true);
            checkedDayState = item;
            adapter.notifyDataSetChanged();
        });

        psychoDayFlowLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same single-choice drawing as the time-of-day group, but a click reloads the list at once.
     */
    private void initSexFilter() {
        if (checkedSex == null) {
            checkedSex = sexTags.get(0);
            checkedSex.setChecked(true);
        }
        final QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(this,
                R.layout.adapter_tag_psycho_filter_item, sexTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {

                helper.setText(R.id.psycho_title, item.getTypeTagName());

                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }
        };
        psychoSexFlowLayout.setAdapter(adapter);
        psychoSexFlowLayout.setOnTagClickListener((parent, view, position) -> {

            TagModel item = sexTags.get(position);

            for (TagModel model : sexTags) {
                model.setChecked(false);
            }
            item.setChecked(true);
            checkedSex = item;
            adapter.notifyDataSetChanged();
            // Reloads with all current selections, including any date and time of day already
            // picked in the open popup.
            processGet();
        });

        psychoSexFlowLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Nothing is drawn until onObtainTagDetail has filled advantageTags; on an empty list the
     * method returns before choosing a default.
     */
    private void initAdvantageFilter() {

        if (advantageTags == null || advantageTags.size() == 0) {
            return;
        }
        if (checkedAdvantageTags == null) {
            checkedAdvantageTags = advantageTags.get(0);
            checkedAdvantageTags.setChecked(true);
        }
        final QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(this,
                R.layout.adapter_tag_psycho_filter_item_select, advantageTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {

                helper.setText(R.id.psycho_title, item.getTypeTagName());

                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }
        };
        advantageStatusFlowLayout.setAdapter(adapter);
        // A click checks one tag, keeps the horizontal adapter showing the same list, and reloads
        // at once.
        advantageStatusFlowLayout.setOnTagClickListener((parent, view, position) -> {

            TagModel item = advantageTags.get(position);
            for (TagModel model : advantageTags) {
                model.setChecked(false);
            }
            item.setChecked(true);
            checkedAdvantageTags = item;
            adapter.notifyDataSetChanged();
            if (psychologyAdvantagerTypeAdapter != null) {
                psychologyAdvantagerTypeAdapter.setList(advantageTags);
                psychologyAdvantagerTypeAdapter.notifyDataSetChanged();
            }
            processGet();


        });

        advantageStatusFlowLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws the sort tags; checkedSortTags points at the first tag each time the popup opens,
     * while the highlight drawn follows each tag's own checked flag.
     */
    private void initSortFilter() {
        checkedSortTags = sortTags.get(0);

        final QuickAdapter<TagModel> adapter = new QuickAdapter<TagModel>(this,
                R.layout.adapter_tag_psycho_sort_filter_item, sortTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());

                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xFFF54C46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xFF666666);
                }
            }
        };
        sortFlowLayout.setAdapter(adapter);
        sortFlowLayout.setOnTagClickListener((parent, view, position) -> {

            TagModel item = sortTags.get(position);
            for (TagModel model : sortTags) {
                model.setChecked(false);
            }
            item.setChecked(true);
            checkedSortTags = item;
            adapter.notifyDataSetChanged();
            popupwindow.dismiss();
            // A sort request starts from a fresh param with only service type "1", so filters
            // chosen in the other popup are not sent with it; id 0 (overall order) sends no
            // sortState.
            PsychoObtainListParam param = new PsychoObtainListParam();
            param.setServiceType("1");
            if (checkedSortTags.getId() != 0) {
                param.setSortState(checkedSortTags.getId() + "");
            }
            psychoConsultListPresent.getPsychoConsultList(param);
        });

        sortFlowLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();

    }

    /**
     * Turns the current selections into a new param and loads page 1; tags with id 0 mean "no
     * limit" for sex and expertise and are left out of the request.
     */
    private void processGet() {
        PsychoObtainListParam param = new PsychoObtainListParam();
        param.setServiceType("1");
        if (checkedSex != null) {
            if (checkedSex.getId() != 0) {
                // Sex id 1 sends "女" and id 2 sends "男", matching the order of sexTags.
                if (checkedSex.getId() == 1) {
                    param.setSex("女");
                } else {
                    param.setSex("男");
                }
            }
        }
        if (checkedAdvantageTags != null) {
            if (checkedAdvantageTags.getId() != 0) {
                param.setGoodAt(checkedAdvantageTags.getId() + "");
            }
        }
        // Unlike sex and expertise, time of day is sent even for id 0, as "0".
        if (checkedDayState != null) {
            param.setAppointTime(checkedDayState.getId() + "");
        }
        if (!TextUtils.isEmpty(currentAppointDate)) {
            param.setAppointDate(currentAppointDate);
        }
        param.setCouponState("1");
        // Storing the param here lets loadData fetch later pages with the same filters.
        currentParam = param;
        getPsychoConsultList(param, "" + 1);
    }

    /**
     * Fills listTime with eight entries: today at index 0, selected, then the next seven days at
     * indexes 1 to 7, each with its date as yyyy-MM-dd and its weekday label.
     */
    public void getDate() {

        Calendar calendar = Calendar.getInstance();
        Date currentTime = new Date(calendar.getTimeInMillis());

        // 设置日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(currentTime);

        // 获取当前时间是星期几
        String week = getWeek(calendar);
        PsychoAppointTimeModel psychoAppointTimeModel = new PsychoAppointTimeModel();
        psychoAppointTimeModel.setAppointDate(formattedDate);
        psychoAppointTimeModel.setAppointWeek(week);
        psychoAppointTimeModel.setIndex(0);
        psychoAppointTimeModel.setSelect(true);
        listTime.add(psychoAppointTimeModel);

        // 打印当前时间
        System.out.println("当前时间：" + formattedDate + " week " + week);

        // 打印最近7天的结束日期
        for (int i = 0; i < 7; i++) {
            // Adding one day to the Calendar rolls over month and year ends, e.g. 2 days after the
            // 31st of a 31-day month gives the 2nd of the next month.
            calendar.add(Calendar.DATE, 1); // 增加一天
            Date newDate = new Date(calendar.getTimeInMillis());
            String newFormattedDate = sdf.format(newDate);
            String newWeek = getWeek(calendar);
            PsychoAppointTimeModel psychoAppointTimeModele = new PsychoAppointTimeModel();
            psychoAppointTimeModele.setAppointDate(newFormattedDate);
            psychoAppointTimeModele.setAppointWeek(newWeek);
            psychoAppointTimeModele.setIndex(i + 1);
            listTime.add(psychoAppointTimeModele);

            System.out.println("最近" + i + "天的结束日期：" + newFormattedDate + " week " + newWeek);
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to a short Chinese weekday label; an empty string is returned only
     * for a value outside the seven constants.
     */
    private String getWeek(Calendar calendar) {
        // 获取当前时间是星期几
        String week = "";

        int weekDayNum = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekDayNum) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
        }
        return week;
    }

    /**
     * Sends the request with only the non-empty fields of the param plus the page; fields left
     * null or empty are omitted rather than sent blank.
     */
    public void getPsychoConsultList(PsychoObtainListParam param, String page) {

        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(param.getSex())) {
            map.put("sex", param.getSex());
        }
        if (!TextUtils.isEmpty(param.getGoodAt())) {
            map.put("goodAtArea", param.getGoodAt());
        }
        if (!TextUtils.isEmpty(param.getSortState())) {
            map.put("sortState", param.getSortState());
        }
        if (!TextUtils.isEmpty(param.getServiceType())) {
            map.put("serviceType", param.getServiceType());
        }

        if (!TextUtils.isEmpty(param.getAppointDate())) {
            map.put("appointDate", param.getAppointDate());
        }

        if (!TextUtils.isEmpty(param.getAppointTime())) {
            map.put("appointTime", param.getAppointTime());
        }
        if (!TextUtils.isEmpty(param.getPersonalName())) {
            map.put("personalName", param.getPersonalName());
        }
        map.put("page", page);
        // A first-page request resets the base class page counter, so later loadData calls
        // continue from page 2 after a filter change.
        if ("1".equals(page)) {
            currPage = 1;
        }
        // On error onGetFailed is called; on success the "data" field of the response is parsed as
        // a list of rows and appended through addData.
        ServerNetUtil.request(this, "app/talker2/list", map,
                new NetResponseListener(this) {

                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        onGetFailed();
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        super.onSuccessResponse(response);

                        // The top-level JSON is read as a map of strings, so "data" holds the raw
                        // JSON array text that is then parsed into PsychoListModel1 rows.
                        Map<String, String> map = JsonUtil
                                .parseJsonObject(response);
                        String resultStr = map.get("data");
                        List<PsychoListModel1> list = JsonUtil
                                .getListObjFromJsonStr(resultStr,
                                        PsychoListModel1.class);
                        addData(list);
                    }

                });
    }

}
