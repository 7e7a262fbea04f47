/*
 * Shows a user's coupons in a list, drawing each PraiseModel as a course coupon card or as a
 * consultation coupon card, depending on its coupon mode. The host calls setData with a type and a
 * list. The type is kept in a field that the adapter's convert method reads for every row, and it
 * chooses the styling: 1 shows the use button, 2 shows the used stamp, and any other value shows
 * the overdue stamp with grey text. The data list is created once and handed to the adapter, so
 * setData refills it in place and then notifies the adapter. A button in the layout opens a bottom
 * dialog through an xUtils click binding.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseTestListActivity;
import com.galnevex.studyplatform.modelx.PraiseModel;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychoDiscountPayBottomDialog;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_praise_list)
public class PraiseListFragment extends BaseFragment {
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.empty_layout)
    private ViewGroup emptyLayout;
    @ViewInject(R.id.empty_text)
    private TextView emptyText;
    /**
     * Shared by reference with quickAdapter, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private List<PraiseModel> list = new ArrayList<>();
    QuickAdapter<PraiseModel> quickAdapter;
    /**
     * Written by setData and read inside convert for each row. It stays 0 until setData runs, and
     * 0 takes the same branch as any value other than 1 or 2.
     */
    private int type;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view from the @ContentView layout and fills the @ViewInject fields and the
        // @Event handler, so those fields are null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is built here, after the view exists. A setData call made before this point
        // only fills the list, because quickAdapter is still null and the notify step is skipped.
        super.onActivityCreated(savedInstanceState);
        (quickAdapter = new QuickAdapter<PraiseModel>(getActivity(), R.layout.adapter_list_item_praise,
                list) {

            @Override
            protected void convert(BaseAdapterHelper helper, final PraiseModel item) {
                // Mode "0" draws the course card. Any other mode, including null (TextUtils.equals
                // accepts null), draws the consultation card, which is filled in only for modes
                // "1" and "2".
                String couponType = item.getCouponMode();
                if (TextUtils.equals(couponType,"0")){
                    helper.setVisible(R.id.rl_consult,false);
                    helper.setVisible(R.id.fl_course,true);
                    helper.setText(R.id.praise_money, String.valueOf(item.getCouponFee()));
                    // The lowest fee goes into a threshold label. When it is null the label is
                    // cleared, so no earlier text stays in the view.
                    if (item.getLowestFee()!=null){
                        helper.setText(R.id.lowest_text,"满"+item.getLowestFee()+"元减");
                    }else{
                        helper.setText(R.id.lowest_text,"");
                    }
                    // A pack id of "-1" gets the common icon, and its use click opens the course
                    // list instead of one course. getPackId must not be null here.
                    if (item.getPackId().equals("-1")) {
                        helper.setImageResource(R.id.praise_type, R.mipmap.ic_my_praise_item_common);
                    } else {
                        helper.setImageResource(R.id.praise_type, R.mipmap.ic_my_praise_item_special);
                    }
                    helper.setText(R.id.title, item.getCouponName());
                    if (item.getCreateTimeExt() != null && item.getEndDateExt() != null) {
                        // Both times are stored in seconds and multiplied by 1000 because Date
                        // takes milliseconds; for example, 86,400 s becomes 86,400,000 ms. The
                        // date range is written only when both ends are present.
                        helper.setText(R.id.praise_date, DateUtil.getDotDateStr(new Date(item.getCreateTimeExt() * 1000l)) + "-" + DateUtil.getDotDateStr(new Date(item.getEndDateExt() * 1000l)));
                    }
                    helper.setOnClickListener(R.id.praise_use, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!XClickUtil.isValidClick()) return;
                            if (!item.getPackId().equals("-1")) {
                                MainFragment.gotoCourse(getActivity(), item.getPackId());
                            } else {
                                CourseTestListActivity.startCoreCourseListActivity(getActivity());
                            }
                        }
                    });
                    // These are the defaults for every course row: overlays hidden and normal
                    // colors. The type branch below then only turns on what it needs, and the row
                    // keeps nothing from an item it showed before.
                    helper.setVisible(R.id.praise_over, false);
                    helper.setVisible(R.id.praise_use, false);
                    helper.setVisible(R.id.praise_status, false);
                    helper.setTextColor(R.id.praise_money, 0xfffe6553);
                    helper.setTextColor(R.id.praise_money_char, 0xfffe6553);
                    helper.setTextColor(R.id.title, 0xff333333);
                    helper.setTextColor(R.id.valid_title, 0xff666666);
                    helper.setTextColor(R.id.praise_date, 0xff666666);
                    // For type 1 the use button is shown on every row, and the status view is
                    // added only when the end date has been reached.
                    if (type == 1) {
                        // With no end date, overTime falls back to 0, but the null check below
                        // keeps the status view hidden in that case. The end date and the current
                        // time both go through DateUtil.clearHourMS, so they are compared the same
                        // way. The status shows once the end date is at or before today.
                        long overTime = item.getEndDateExt() != null ? DateUtil.clearHourMS(item.getEndDateExt() * 1000L) : 0;
                        long today = DateUtil.clearHourMS(new Date().getTime());
                        if (item.getEndDateExt() != null && overTime <= today) {
                            helper.setVisible(R.id.praise_status, true);
                        }helper.setVisible(R.id.praise_use, true);
                    } else if (type == 2) {
                        // Type 2 shows the used stamp over the card and keeps the default colors.
                        helper.setVisible(R.id.praise_over, true);
                        helper.setImageResource(R.id.praise_over, R.mipmap.bg_my_praise_item_used);
                    } else {
                        // Every other type shows the overdue stamp, greys all texts to 0xffcccccc,
                        // and swaps the icon for its overdue version, keeping the common/special
                        // choice based on pack id.
                        helper.setVisible(R.id.praise_over, true);
                        helper.setImageResource(R.id.praise_over, R.mipmap.bg_my_praise_item_overday);
                        helper.setTextColor(R.id.praise_money_char, 0xffcccccc);
                        helper.setTextColor(R.id.praise_money, 0xffcccccc);
                        helper.setTextColor(R.id.title, 0xffcccccc);
                        helper.setTextColor(R.id.valid_title, 0xffcccccc);
                        helper.setTextColor(R.id.praise_date, 0xffcccccc);
                        if (item.getPackId().equals("-1")) {
                            helper.setImageResource(R.id.praise_type, R.mipmap.ic_my_praise_item_common_overdue);
                        } else {
                            helper.setImageResource(R.id.praise_type, R.mipmap.ic_my_praise_item_special_ovderdue);
                        }
                    }
                }else {
                    // For a mode other than "1" or "2", the consultation card is shown but none of
                    // its views are set below.
                    helper.setVisible(R.id.fl_course,false);
                    helper.setVisible(R.id.rl_consult,true);
                    // Modes "1" and "2" differ only in tag text, tag background, money color, and
                    // the header background used for types 1 and 2. Their expired branches set the
                    // same views the same way.
                    if (TextUtils.equals(couponType,"1")){
                        helper.setText(R.id.tv_tittle_logo,"心理咨询");
                        helper.setBackgroundRes(R.id.tv_tittle_logo,R.drawable.icon_tag_yhq_xlzx);
                        helper.setText(R.id.tv_money_number,""+item.getCouponFee());
                        helper.setTextColor(R.id.tv_money_number,0xff047cff);
                        helper.setTextColor(R.id.tv_money_logo,0xff047cff);
                        // Consultation cards show only the end date. Without one, tv_time keeps
                        // whatever text it already had.
                        if (item.getEndDateExt() != null) {
                            helper.setText(R.id.tv_time, "有效期至: " + DateUtil.getDotDateStr(new Date(item.getEndDateExt() * 1000l)));
                        }
                        helper.setText(R.id.tv_name, item.getCouponName());
                        if (type == 1) {
                            helper.setVisible(R.id.praise_over1,false);
                            helper.setBackgroundRes(R.id.bg_head,R.drawable.bg_ebf5ff_left_bottom_8_shape);
                        } else if (type == 2){
                            helper.setVisible(R.id.praise_over1,true);
                            helper.setImageResource(R.id.praise_over1, R.mipmap.bg_my_praise_item_used);
                            helper.setBackgroundRes(R.id.bg_head,R.drawable.bg_ebf5ff_left_bottom_8_shape);
                        } else {
                            // The expired styling greys the tag, name, time and money to
                            // 0xff999999 and switches both the header and tag backgrounds to the
                            // grey shapes.
                            helper.setVisible(R.id.praise_over1, true);
                            helper.setBackgroundRes(R.id.bg_head,R.drawable.bg_f0f0f0_left_bottom_8_shape);
                            helper.setBackgroundRes(R.id.tv_tittle_logo,R.drawable.bg_d8d8d8_left_bottom_8_shape);
                            helper.setImageResource(R.id.praise_over1, R.mipmap.pic_yiguoqi);
                            helper.setTextColor(R.id.tv_tittle_logo,0xff999999);
                            helper.setTextColor(R.id.tv_name,0xff999999);
                            helper.setTextColor(R.id.tv_time,0xff999999);
                            helper.setTextColor(R.id.tv_money_number,0xff999999);
                            helper.setTextColor(R.id.tv_money_logo,0xff999999);
                            helper.setVisible(R.id.praise_over1, true);
                        }
                    }else if (TextUtils.equals(couponType,"2")){
                        helper.setText(R.id.tv_tittle_logo,"即时倾诉");
                        helper.setBackgroundRes(R.id.tv_tittle_logo,R.drawable.bg_ff6338_left_bottom_8_shape);
                        helper.setText(R.id.tv_money_number,""+item.getCouponFee());
                        helper.setTextColor(R.id.tv_money_number,0xfffe0000);
                        helper.setTextColor(R.id.tv_money_logo,0xfffe0000);
                        if (item.getEndDateExt() != null) {
                            helper.setText(R.id.tv_time, "有效期至: " + DateUtil.getDotDateStr(new Date(item.getEndDateExt() * 1000l)));
                        }
                        helper.setText(R.id.tv_name, item.getCouponName());
                        if (type == 1) {
                            helper.setBackgroundRes(R.id.bg_head,R.drawable.bg_fff4f1_left_bottom_8_shape);
                            helper.setVisible(R.id.praise_over1,false);
                        } else if (type == 2){
                            helper.setBackgroundRes(R.id.bg_head,R.drawable.bg_fff4f1_left_bottom_8_shape);
                            helper.setVisible(R.id.praise_over1,true);
                            helper.setImageResource(R.id.praise_over1, R.mipmap.bg_my_praise_item_used);
                        } else {
                            helper.setVisible(R.id.praise_over1, true);
                            helper.setBackgroundRes(R.id.bg_head,R.drawable.bg_f0f0f0_left_bottom_8_shape);
                            helper.setBackgroundRes(R.id.tv_tittle_logo,R.drawable.bg_d8d8d8_left_bottom_8_shape);
                            helper.setImageResource(R.id.praise_over1, R.mipmap.pic_yiguoqi);
                            helper.setTextColor(R.id.tv_tittle_logo,0xff999999);
                            helper.setTextColor(R.id.tv_name,0xff999999);
                            helper.setTextColor(R.id.tv_time,0xff999999);
                            helper.setTextColor(R.id.tv_money_number,0xff999999);
                            helper.setTextColor(R.id.tv_money_logo,0xff999999);
                            helper.setVisible(R.id.praise_over1, true);
                        }
                    }
                }

            }
        }).setIsNo(true);

        listView.setAdapter(quickAdapter);
        // With the divider removed, any spacing between cards comes from the item layout.
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!XClickUtil.isValidClick())
                    return;
                PraiseModel item = list.get(position);
            }
        });
    }

    /**
     * Stores the type, toggles the empty layout, and refills the shared list; data must not be
     * null, and an empty list shows emptyLayout. The null checks let this run before injection, in
     * which case only the type and the list are kept.
     */
    public void setData(int type, List<PraiseModel> data) {
        this.type = type;
        if (emptyLayout != null) {
            if (data.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
        // For any type other than 1, the empty text is replaced; for type 1 it keeps the layout's
        // own text.
        if (type != 1) {
            if (emptyText != null) {
                emptyText.setText("您还没有此类优惠券");
            }
        }
        // Cleared and refilled rather than reassigned, because the adapter holds this same list
        // object. The type is already stored, so the redraw uses the new styling.
        this.list.clear();
        this.list.addAll(data);
        if (quickAdapter != null) {
            quickAdapter.notifyDataSetChanged();
        }
    }

    /**
     * xUtils binds this handler to the tv_action view when the view is injected. Each accepted
     * click opens a new PsychoDiscountPayBottomDialog.
     */
    @Event(R.id.tv_action)
    private void showRule(View view) {
        if (!XClickUtil.isValidClick())
            return;

        PsychoDiscountPayBottomDialog dialog = new PsychoDiscountPayBottomDialog(getContext());
        dialog.show();
    }
}
