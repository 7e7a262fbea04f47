/*
 * Shows a paged list of listeners fetched from "app/talker2/list", with three dropdown filters
 * (sex, good-at area and sort order) shown in popup windows above the list. onCreate injects the
 * views, starts a presenter request for good-at tags (which fills advantageTags through
 * onObtainTagDetail) and fills the fixed sex and sort tag lists. The base list class calls
 * loadData with a page flag, and getPsychoConsultList turns the stored PsychoObtainListParam into
 * request fields and appends the parsed rows with addData. A tap on a sex or good-at tag rebuilds
 * the stored parameter in processGet, while a tap on a sort tag edits the stored parameter in
 * place; each of these reloads from page "1". All three popups share the single popupwindow field,
 * and the sex and sort popups also share sortFlowLayout.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.confide;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hhl.library.FlowTagLayout;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.AbstractListActivity;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoObtainListParam;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoTagDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoConsultList;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultListPresent;
import com.galnevex.studyplatform.psychologicalcounseling.utils.PsychoUtils;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyAdvantagAreaAdapter;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_psycho_confide_layout)
public class PsychologyConfideListActivity extends AbstractListActivity<PsychoListModel1> implements IPsychoConsultList {

    @ViewInject(R.id.sex_select_tv)
    TextView sexSelectTv;

    @ViewInject(R.id.good_at_tv)
    TextView good_at_tv;

    @ViewInject(R.id.sort_tv)
    TextView sortTv;


    /**
     * Holds the tag layout of the most recently built good-at popup; it is replaced each time that
     * popup is opened.
     */
    FlowTagLayout advantageStatusFlowLayout;

    /**
     * Holds the tag layout of whichever of the sort or sex popups was built last, since both
     * inflate the same layout and assign this field.
     */
    FlowTagLayout sortFlowLayout;

    /**
     * The checked entries are kept across popup openings so a reopened sex or good-at popup shows
     * the earlier choice; each stays null until its popup is first built.
     */
    private TagModel checkedSex = null;
    private TagModel checkedAdvantageTags = null;
    /**
     * Reset to the first sort tag each time the sort popup is built, and updated on a sort tag
     * tap.
     */
    private TagModel checkedSortTags;

    /**
     * Filled by onObtainTagDetail; it stays empty until the tag request answers, and the good-at
     * popup has no tags while it is empty.
     */
    private List<TagModel> advantageTags = new ArrayList<>();
    private List<TagModel> sexTags = new ArrayList<>();
    private List<TagModel> sortTags = new ArrayList<>();

    /**
     * Only one popup exists at a time: each init*PopupWindowView call replaces this reference with
     * a new window.
     */
    PopupWindow popupwindow;

    PsychoConsultListPresent psychoConsultListPresent;

    /**
     * Callbacks for the chat login state; both only log after letting the parent callback run.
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

    @Override
    public QuickAdapter<PsychoListModel1> getAdapter() {
        // Binds one listener row per call from dataList, the list the base class fills through
        // addData.
        return new QuickAdapter<PsychoListModel1>(this, R.layout.adapter_psychology_confide_item, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final PsychoListModel1 psychoListModel) {
                helper.setText(R.id.psychoe_name, psychoListModel.getPersonalName());
                YWImageLoader.loadCircleCrop(helper.getView(R.id.psycho_im), psychoListModel.getPersonalAvatarUrl(), R.mipmap.ic_user_default_photo);
                helper.setText(R.id.info_tv, psychoListModel.getPersonalSign());
                // Concatenating with an empty string passes the rate as text rather than as a
                // number.
                helper.setText(R.id.positive_tv, psychoListModel.getConsultFavorableRate() + "");
                setState((TextView) helper.getView(R.id.state_tv), psychoListModel.getServiceState());
                // A null or empty good-at list hides the horizontal tag row instead of building an
                // empty adapter for it.
                if (psychoListModel.getGoodAtAreaList() == null || psychoListModel.getGoodAtAreaList().size() == 0) {
                    helper.setVisible(R.id.consult_good_at_tag, false);
                } else {
                    helper.setVisible(R.id.consult_good_at_tag, true);
                    final List<PsychoListModel1.GoodAtAreaList> list = psychoListModel.getGoodAtAreaList();
                    if (list == null && list.size() == 0) {
                        return;
                    }
                    List<TagModel> tags = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        PsychoListModel1.GoodAtAreaList model = list.get(i);
                        // Each good-at key is parsed as an integer, so a key that is not a decimal
                        // number throws NumberFormatException while the row is being bound.
                        tags.add(new TagModel(Integer.parseInt(model.getK()), model.getV()));
                    }
                    // A new layout manager and adapter are set on every bind, so a recycled row
                    // never keeps the previous row's tags.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PsychologyConfideListActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    ((RecyclerView) helper.getView(R.id.consult_good_at_tag)).setLayoutManager(linearLayoutManager);
                    PsychologyAdvantagAreaAdapter adapter = new PsychologyAdvantagAreaAdapter(PsychologyConfideListActivity.this);
                    adapter.setList(tags);
                    ((RecyclerView) helper.getView(R.id.consult_good_at_tag)).setAdapter(adapter);
                }

                // The service count is formatted by PsychoUtils.getLimitNumberString before it is
                // shown.
                helper.setText(R.id.number_tv, "" + PsychoUtils.getLimitNumberString(psychoListModel.getServiceCount()));
                // The call button and the whole row open the same detail screen with the same
                // extras as onItemClick: the student id as a string under "takerId" and
                // detail_type 2.
                helper.getView(R.id.call_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(PsychologyConfideListActivity.this, PsychologyConfideDetailActivity.class);
                        it.putExtra("takerId", String.valueOf(psychoListModel.getStudentId()));
                        it.putExtra("detail_type", 2);
                        startActivity(it);
                    }
                });
                helper.getView(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(PsychologyConfideListActivity.this, PsychologyConfideDetailActivity.class);
                        it.putExtra("takerId", String.valueOf(psychoListModel.getStudentId()));
                        it.putExtra("detail_type", 2);
                        startActivity(it);
                    }
                });


                // Any non-zero onlineTipState is treated as a reminder already set: the button is
                // greyed and made non-clickable, otherwise it is shown active with a tap handler.
                if (psychoListModel.getOnlineTipState() != 0) {
                    helper.setText(R.id.online_tv, "已设置提醒");
                    helper.setTextColor(R.id.online_tv, getResources().getColor(R.color.color_999999));
                    helper.setBackgroundRes(R.id.online_tv, R.drawable.bg_cccccc_14_shape);
                    helper.getView(R.id.online_tv).setClickable(false);
                } else {
                    helper.setText(R.id.online_tv, "上线提醒");
                    helper.setTextColor(R.id.online_tv, getResources().getColor(R.color.color_white));
                    helper.setBackgroundRes(R.id.online_tv, R.drawable.bg_fb7c74_f54640_14_shape);
                    helper.getView(R.id.online_tv).setClickable(true);
                    helper.getView(R.id.online_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The student id is narrowed to int for the request, so an id beyond
                            // the int range is sent with its high bits dropped; the button is
                            // greyed right after the request is sent, without waiting for the
                            // answer.
                            sendOnlineTip((int) psychoListModel.getStudentId());
                            helper.setText(R.id.online_tv, "已设置提醒");
                            helper.setTextColor(R.id.online_tv, getResources().getColor(R.color.color_999999));
                            helper.setBackgroundRes(R.id.online_tv, R.drawable.bg_cccccc_14_shape);
                        }
                    });
                }

                // Visibility depends only on the service state: state 1 shows the call button,
                // state 3 shows the online-reminder button, and state 2 and any other value hide
                // both; INVISIBLE keeps their space in the row.
                switch (psychoListModel.getServiceState()) {
                    case 1://空闲
                        helper.getView(R.id.call_tv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.online_tv).setVisibility(View.INVISIBLE);
                        break;
                    case 2://通话
                        helper.getView(R.id.call_tv).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.online_tv).setVisibility(View.INVISIBLE);
                        break;
                    case 3://已休息
                        helper.getView(R.id.call_tv).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.online_tv).setVisibility(View.VISIBLE);
                        break;
                    default:
                        helper.getView(R.id.call_tv).setVisibility(View.INVISIBLE);
                        helper.getView(R.id.online_tv).setVisibility(View.INVISIBLE);
                        break;
                }
            }
        };
    }

    /**
     * Maps the service state to a coloured badge and label: 1 green, 2 red, 3 grey; any other
     * value sets the green background and leaves the text as it was.
     */
    private void setState(TextView tv, int state) {
        switch (state) {
            case 1:
                tv.setBackground(getResources().getDrawable(R.mipmap.tag_green));
                tv.setText("空闲");
                break;
            case 2:
                tv.setBackground(getResources().getDrawable(R.mipmap.tag_red));
                tv.setText("通话");
                break;
            case 3:
                tv.setBackground(getResources().getDrawable(R.mipmap.tag_grey));
                tv.setText("已休息");
                break;
            default:
                tv.setBackground(getResources().getDrawable(R.mipmap.tag_green));
                break;
        }
    }

    /**
     * Builds the good-at tags of one listener into the given flow layout; it returns early on a
     * null or empty list, so the layout keeps whatever adapter it had before.
     */
    private void process(PsychoListModel1 psychoListModel, FlowTagLayout flowTagLayout) {
        final List<PsychoListModel1.GoodAtAreaList> list = psychoListModel.getGoodAtAreaList();
        if (list == null || list.size() == 0) {
            return;
        }
        List<TagModel> tags = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PsychoListModel1.GoodAtAreaList model = list.get(i);
            tags.add(new TagModel(Integer.parseInt(model.getK()), model.getV()));
        }
        flowTagLayout.setAdapter(new QuickAdapter<TagModel>(PsychologyConfideListActivity.this, R.layout.adapter_tag_psycho_filter_item, tags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel tag) {
                helper.setText(R.id.psycho_title, tag.getTypeTagName());
            }
        });
        flowTagLayout.setTagCheckedMode(0);
    }

    /**
     * Posts the listener id as "resourceId" to "app/talker/tip"; the toast only reports the
     * answer, and the row button has already been greyed by the caller.
     */
    public void sendOnlineTip(int resourceId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resourceId", resourceId);
        ServerNetUtil.requestPost(this, "app/talker/tip", map, new NetResponseListener(this) {

            @Override
            public void onSuccess(String json) {
                // The parent listener's handling runs first, then the success or failure toast is
                // shown.
                super.onSuccess(json);
                ToastUtils.setToast("设置成功");

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtils.setToast("设置失败");
            }
        });

    }

    @Override
    public void loadData(int currFlag) {
        if (param == null) {
            param = new PsychoObtainListParam();
            param.setServiceType("0");
        }

        Debug.d(TAG, "loadData currPage " + currFlag);
        // The page flag from the base class is sent as its decimal string, for example page 3
        // becomes "3".
        getPsychoConsultList(param, "" + currFlag);
    }

    /**
     * The filter state sent with every request, including the later pages that loadData asks for;
     * processGet replaces it and a sort tap edits it in place.
     */
    PsychoObtainListParam param ;

    @Override
    public void onItemClick(PsychoListModel1 item, int position) {
        Intent it = new Intent(PsychologyConfideListActivity.this, PsychologyConfideDetailActivity.class);
        it.putExtra("takerId", String.valueOf(item.getStudentId()));
        it.putExtra("detail_type", 2);
        startActivity(it);
    }

    /**
     * Assigned only when a sort tag is tapped, to the same object as param.
     */
    private PsychoObtainListParam currentParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the annotated layout and view fields are bound
        // before the base class's own setup.
        x.view().inject(this);
        freshDataOnResume = false;
        super.onCreate(savedInstanceState);
        psychoConsultListPresent = new PsychoConsultListPresent(this, this);
        // The fixed code passed here selects which tag list the presenter fetches; its answer
        // arrives later in onObtainTagDetail or onGetTagFailed.
        psychoConsultListPresent.getPsychoConsultTagList("41");

        initView();
        initData();
    }

    @Override
    public void onObtainUserSign(String imId) {

    }

    /**
     * The three header buttons follow the same steps: show the red up arrow and red text, build a
     * fresh popup, then size it to fill the screen below the button.
     */
    private void initView() {
        good_at_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_red_up);
                good_at_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                good_at_tv.setTextColor(getResources().getColor(R.color.color_F54C46));
                initGoodAtPopupWindowView();

                int[] location = new int[2];
                good_at_tv.getLocationOnScreen(location);
                int y = location[1];
                int popHeight = y + good_at_tv.getHeight();
                // The height is the screen height minus the button's bottom edge plus the status
                // bar height; for example a 2340-pixel screen, a button top at 300 with height 120
                // and an 80-pixel status bar give 2340 - 420 + 80 = 2000.
                int h = getResources().getDisplayMetrics().heightPixels - popHeight + ImmersionBar.getStatusBarHeight(PsychologyConfideListActivity.this);
                popupwindow.setHeight(h);
                popupwindow.setOutsideTouchable(false);
                popupwindow.showAsDropDown(v);
            }
        });

        sortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_red_up);
                sortTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                sortTv.setTextColor(getResources().getColor(R.color.color_F54C46));
                initSortPopupWindowView();

                int[] location = new int[2];
                sortTv.getLocationOnScreen(location);
                int y = location[1];
                int popHeight = y + sortTv.getHeight();
                int h = getResources().getDisplayMetrics().heightPixels - popHeight + ImmersionBar.getStatusBarHeight(PsychologyConfideListActivity.this);
                popupwindow.setHeight(h);
                popupwindow.setOutsideTouchable(false);
                popupwindow.showAsDropDown(v);
            }
        });

        sexSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_red_up);
                sexSelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                sexSelectTv.setTextColor(getResources().getColor(R.color.color_F54C46));
                initSexPopupWindowView();

                int[] location = new int[2];
                sexSelectTv.getLocationOnScreen(location);
                int y = location[1];
                int popHeight = y + sexSelectTv.getHeight();
                int h = getResources().getDisplayMetrics().heightPixels - popHeight + ImmersionBar.getStatusBarHeight(PsychologyConfideListActivity.this);
                popupwindow.setHeight(h);
                popupwindow.setOutsideTouchable(false);
                popupwindow.showAsDropDown(v);
            }
        });

    }

    /**
     * Id 0 in each list means no filter, and it starts checked; processGet and initSortFilter
     * leave the matching request field out for id 0.
     */
    private void initData() {
        sexTags.add(new TagModel(0, "不限", true));
        sexTags.add(new TagModel(1, "女性"));
        sexTags.add(new TagModel(2, "男性"));

        sortTags.add(new TagModel(0, "综合排序", true));
        sortTags.add(new TagModel(1, "倾诉次数"));
        sortTags.add(new TagModel(2, "好评率"));
    }

    @Override
    public void onObtainList(List<PsychoListModel1> list) {

    }

    @Override
    public void onObtainTagDetail(List<PsychoTagDetailModel> list) {
        if (list != null) {
            advantageTags.add(new TagModel(0, "不限", true));
            for (int i = 0; i < list.size(); i++) {
                PsychoTagDetailModel model = list.get(i);
                if (model.getRecommendState() == 0) {
                    advantageTags.add(new TagModel(model.getDicValue(), model.getDicName()));
                }
            }
        }

    }

    @Override
    public void onGetTagFailed() {

    }

    /**
     * Each opening inflates a new view and window; the fourth constructor argument makes the popup
     * focusable, and the dismiss listener restores the down arrow and grey text on the sort
     * button.
     */
    public void initSortPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_sort_item, null, false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_down);
                sortTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                sortTv.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        sortFlowLayout = customView.findViewById(R.id.consult_sort_flow_tag);
        initSortFilter();
    }

    /**
     * Uses the same layout and the same sortFlowLayout field as the sort popup, only with the sex
     * tags and a dismiss listener for the sex button.
     */
    public void initSexPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_sort_item, null, false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortFlowLayout = customView.findViewById(R.id.consult_sort_flow_tag);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_down);
                sexSelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                sexSelectTv.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        initSexFilter();
    }

    /**
     * The dismiss listener here resets the good-at button the same way the other popups reset
     * theirs.
     */
    public void initGoodAtPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.popview_good_at_item, null, false);
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        advantageStatusFlowLayout = customView.findViewById(R.id.consult_good_at_flow_tag);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_path_down);
                good_at_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                good_at_tv.setTextColor(getResources().getColor(R.color.color_333333));
            }
        });
        initGoodAtFilter();
    }

    private void initSexFilter() {
        // Only the first build picks the no-limit entry; later builds keep the earlier choice
        // because the tag objects and checkedSex survive between popups.
        if (checkedSex == null) {
            checkedSex = sexTags.get(0);
            checkedSex.setChecked(true);
        }

        final QuickAdapter adapter = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_sort_filter_item, sexTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xfff54c46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xff666666);
                }
            }

        };
        sortFlowLayout.setAdapter(adapter);
        // A tap unchecks every sex tag, checks the tapped one and reloads through processGet; the
        // popup stays open after the tap, unlike the sort popup.
        sortFlowLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tag = sexTags.get(position);
            for (TagModel model : sexTags) {
                model.setChecked(false);
            }
            tag.setChecked(true);
            checkedSex = tag;
            adapter.notifyDataSetChanged();
            processGet();
        });
        // The flow layout's own checked mode is set to 0; the highlighting comes from each
        // TagModel's checked flag in convert.
        sortFlowLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }

    private void initGoodAtFilter() {
        // When the tag request has not answered yet or has failed, no adapter is set, and the
        // popup still opens with an empty layout.
        if (advantageTags == null || advantageTags.size() == 0) {
            return;
        }
        if (checkedAdvantageTags == null) {
            checkedAdvantageTags = advantageTags.get(0);
            checkedAdvantageTags.setChecked(true);
        }

        final QuickAdapter adapter = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_good_at_filter_item, advantageTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xfff54c46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xff666666);
                }
            }

        };
        advantageStatusFlowLayout.setAdapter(adapter);
        // A tap makes the tapped tag the only checked good-at tag and reloads from page one
        // through processGet, with the sex choice kept.
        advantageStatusFlowLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tag = advantageTags.get(position);
            for (TagModel model : advantageTags) {
                model.setChecked(false);
            }
            tag.setChecked(true);
            checkedAdvantageTags = tag;
            adapter.notifyDataSetChanged();
            processGet();
        });
        advantageStatusFlowLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }

    private void initSortFilter() {
        // The current sort is set back to the first entry on every build, while the checked flags
        // on the sort tags keep the earlier tap.
        checkedSortTags = sortTags.get(0);
        final QuickAdapter adapter = new QuickAdapter<TagModel>(this, R.layout.adapter_tag_psycho_sort_filter_item, sortTags) {
            @Override
            protected void convert(BaseAdapterHelper helper, TagModel item) {
                helper.setText(R.id.psycho_title, item.getTypeTagName());
                if (item.isChecked()) {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psycho_confide_checked);
                    helper.setTextColor(R.id.psycho_title, 0xfff54c46);
                } else {
                    helper.setBackgroundRes(R.id.psycho_title, R.drawable.tag_bg_psyco_goodat);
                    helper.setTextColor(R.id.psycho_title, 0xff666666);
                }
            }

        };
        sortFlowLayout.setAdapter(adapter);
        sortFlowLayout.setOnTagClickListener((parent, view, position) -> {
            TagModel tag = sortTags.get(position);
            for (TagModel model : sortTags) {
                model.setChecked(false);
            }
            tag.setChecked(true);
            checkedSortTags = tag;
            adapter.notifyDataSetChanged();
            // The popup is dismissed before the reload, which runs its dismiss listener and
            // restores the sort button's look.
            popupwindow.dismiss();

            // Id 0 stores null, so getPsychoConsultList leaves "sortState" out; any other id is
            // stored as its decimal string, for example id 2 as "2".
            this.param.setSortState(checkedSortTags.getId() != 0 ? checkedSortTags.getId() + "" : null);
            // The reload reuses the stored parameter object, so the sex and good-at selections
            // stay in this request and in the later pages.
            currentParam = this.param;
            getPsychoConsultList(this.param, "1");
        });
        sortFlowLayout.setTagCheckedMode(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new parameter from the sex and good-at choices, so a sort order stored earlier is
     * not carried into this request or into later pages; for example sex id 2 with good-at id 5
     * sends serviceType "0", the second sex value and goodAtArea "5".
     */
    private void processGet() {
        PsychoObtainListParam param = new PsychoObtainListParam();
        param.setServiceType("0");
        if (checkedSex != null && checkedSex.getId() != 0) {
            // Sex id 1 maps to the first value and any other non-zero id to the second.
            if (checkedSex.getId() == 1) {
                param.setSex("女");
            } else {
                param.setSex("男");
            }
        }

        if (checkedAdvantageTags != null && checkedAdvantageTags.getId() != 0) {
            param.setGoodAt(checkedAdvantageTags.getId() + "");
        }
        this.param = param;
        getPsychoConsultList(param, "1");

    }

    /**
     * Only non-empty parameter fields become request keys, while "page" is always sent; the string
     * "1" also resets the base class's currPage to 1 before the request.
     */
    public void getPsychoConsultList(PsychoObtainListParam param, String page) {
        Map<String, Object> map = new HashMap<>();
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

        if ("1".equals(page)) {
            currPage = 1;
        }

        ServerNetUtil.request(this, "app/talker2/list", map, new NetResponseListener(this) {

            @Override
            public void onSuccessResponse(String json) {
                // The parent handling runs first; the "data" field of the answer is parsed as a
                // list of rows, which addData passes to the base class.
                super.onSuccessResponse(json);
                // The server's "data" field holds the list.
                String dataStr = JsonUtil.parseJsonObject(json).get("data");
                final List<PsychoListModel1> list = JsonUtil.getListObjFromJsonStr(dataStr, PsychoListModel1.class);
                addData(list);
            }

            @Override
            public void onError(String msg) {
                // A failed request is passed to onGetFailed, which is empty here, so nothing on
                // screen changes.
                super.onError(msg);
                onGetFailed();
            }
        });
    }

    @Override
    public void onGetFailed() {

    }

    @Override
    public void onPraise() {

    }
}
