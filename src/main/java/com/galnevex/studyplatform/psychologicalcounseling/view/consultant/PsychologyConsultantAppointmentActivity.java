/*
 * Lets a consultant set bookable appointment slots for today and the following seven days, one
 * page per day. getDate builds the day list first, then initViewPager creates a fragment for each
 * day and a horizontal tab bar bound to the same list. Tapping a tab switches pages, but if the
 * current page has selected slots that were not saved from that tab, a dialog offers to save them
 * before leaving. Saves go through the presenter, whose success callback refreshes the page
 * recorded in PreviousTab.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppoint;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppointTimeModel;
import com.galnevex.studyplatform.psychologicalcounseling.present.IPsychoAppointmentInfo;
import com.galnevex.studyplatform.psychologicalcounseling.present.PsychoConsultAppointmentInfoPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.adapter.PsychologyConsultAppionmentSetAdapter;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.util.DateUtils;
import com.aldatra.xinling.base.view.SlideViewPager;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 心理咨询预约设置页面
 */
@ContentView(R.layout.activity_psycho_appointment_info_layout)
public class PsychologyConsultantAppointmentActivity extends BaseActivity implements IPsychoAppointmentInfo {
    private int currentType = -1;
    @ViewInject(R.id.title)
    CommonTitleView tittle;
    @ViewInject(R.id.view_pager)
    SlideViewPager viewPager;
    @ViewInject(R.id.time_tv)
    TextView time_tv;//头部当前年月

    /**
     * Index of the visible day; it indexes listTime and fragmentList alike, since both are built
     * in the same order.
     */
    private int currTab = 0;
    /**
     * Page to refresh when a save succeeds; both save paths set it before sending.
     */
    private int PreviousTab = 0;
    /**
     * Tab last saved with the Save button; -1 means none yet, so any tab with selected slots
     * triggers the leave dialog.
     */
    private int currSaveTab = -1;
    /**
     * Filled by getDate with eight entries, today at index 0 and marked selected.
     */
    private List<PsychoAppointTimeModel> listTime = new ArrayList<>();//时间tab
    private String currentAppointDate = "";
    PsychoConsultAppointmentInfoPresent psychoConsultAppointmentInfoPresent;
    @ViewInject(R.id.time_list)
    RecyclerView psychoTimeRecyclerView;
    private PsychologyConsultAppionmentSetAdapter mPsychologyConsultAppionmentAdapter;
    /**
     * Appended to only by initFragementList, which runs once, so its size matches listTime.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Held in a field so the dialog's own click listeners can dismiss it.
     */
    private Dialog dialog;
    /**
     * Posting to this main-looper handler lets the presenter callbacks show toasts and refresh
     * fragments on the UI thread, whichever thread they are called on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before setView touches time_tv, viewPager and the RecyclerView.
        x.view().inject(this);
        // initData must run before setView: initViewPager reads listTime.get(currTab), which would
        // throw on an empty list.
        initData();
        setView();
    }


    private void setView() {
        initViewPager();
    }

    private void initData() {
        getDate();
        psychoConsultAppointmentInfoPresent = new PsychoConsultAppointmentInfoPresent(this, this);

    }

    /**
     * 为每个日期创建对应的fragement
     */
    private List<Fragment> initFragementList() {
        if (listTime == null) return fragmentList;
        // One fragment per day, in listTime order, each given its day model under the key
        // "time_info".
        for (int i = 0; i < listTime.size(); i++) {
            MyAppointmentFragment mMyAppointmentFragment = new MyAppointmentFragment();
            Bundle b = new Bundle();
            b.putSerializable("time_info", listTime.get(i));
            mMyAppointmentFragment.setArguments(b);
            fragmentList.add(mMyAppointmentFragment);
        }

        return fragmentList;
    }

    /**
     * 初始化页面选择
     */
    private void initViewPager() {
        // The year and month header is set once here; nothing in this class changes it when a
        // later tab falls in the next month.
        time_tv.setText(DateUtils.getCalendar_year() + "年" + DateUtils.getCalendar_month() + "月");
        List<Fragment> list = initFragementList();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        // Keeps up to two pages on each side of the current one alive, so nearby days keep their
        // selected slots.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so pages change only through tab clicks calling setCurrentItem.
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, whether from a plain tab tap or from the dialog, lands here
                // to sync currTab and the tab highlight.
                currTab = position;
                updateTabUI();
                viewPager.setCurrentItem(currTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        psychoTimeRecyclerView.setLayoutManager(manager);
        mPsychologyConsultAppionmentAdapter = new PsychologyConsultAppionmentSetAdapter(this);
        listTime.get(currTab).setSelect(true);
        mPsychologyConsultAppionmentAdapter.setList(listTime);
        mPsychologyConsultAppionmentAdapter.setItemClick(new PsychologyConsultAppionmentSetAdapter.ItemClick() {
            @Override
            public void OnItemClick(int postion) {
                // Reads the slots selected on the page being left, before any switch happens.
                final List<PsychoAppoint> list = ((MyAppointmentFragment) fragmentList.get(currTab)).getSelectAppointList();
                // With nothing selected there is nothing to lose, so the switch happens at once.
                if (list.size() == 0) viewPager.setCurrentItem(postion);
                else {
                    // When the Save button was last pressed on this same tab, the switch happens
                    // without asking.
                    if (currSaveTab == currTab) viewPager.setCurrentItem(postion);
                    else {
                        // The first listener only closes the dialog and stays on the current page;
                        // the second saves the captured list, then moves to the tapped tab.
                        dialog = DialogUtils.showConsultDialog(PsychologyConsultantAppointmentActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The current tab is recorded before currTab moves to the new
                                // position, so onSetSuccess refreshes the tab whose slots were
                                // just sent. The Save button path also sets PreviousTab to the
                                // tab it saves.
                                PreviousTab = currTab;
                                currTab = postion;
                                try {
                                    // Sends the list read at tap time, which belongs to the old
                                    // tab, not to the new currTab.
                                    psychoConsultAppointmentInfoPresent.sendSave(list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                                viewPager.setCurrentItem(postion);
                            }
                        });
                        dialog.show();
                    }

                }
            }
        });
        psychoTimeRecyclerView.setAdapter(mPsychologyConsultAppionmentAdapter);
    }

    /**
     * 更新Tab 选择状态
     */
    private void updateTabUI() {
        // Exactly one entry ends up selected, the one at currTab, and the adapter is then redrawn.
        for (int i = 0; i < listTime.size(); i++) {
            if (i == currTab) listTime.get(currTab).setSelect(true);
            else listTime.get(i).setSelect(false);

        }
        mPsychologyConsultAppionmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void back() {
        // Reports RESULT_OK to the caller no matter whether anything was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Event(value = {R.id.save})
    private void save(View v) {
        // Recording the saved tab lets a later tab tap from this page skip the leave dialog.
        currSaveTab = currTab;
        PreviousTab = currTab;
        save();
    }

    private void save() {
        List<PsychoAppoint> list = ((MyAppointmentFragment) fragmentList.get(currTab)).getSelectAppointList();
        // An empty selection shows a toast and sends nothing, so neither presenter callback
        // follows.
        if (list.size() == 0) ToastUtils.setToast("请选择预约时间");
        else {
            try {
                psychoConsultAppointmentInfoPresent.sendSave(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetAppointmentFailed() {
    }

    @Override
    public void onObtainAppointment(List<PsychoAppoint> list) {
    }

    @Override
    public void onSetSuccess() {
        // Refreshes PreviousTab rather than currTab, because after a dialog save currTab already
        // points to the new page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("设置成功");
                ((MyAppointmentFragment) fragmentList.get(PreviousTab)).refreshInfo();//刷新
            }
        });

    }

    @Override
    public void onSetFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.setToast("设置失败");
            }
        });
    }

    public void getDate() {
        // Calendar starts at the current moment and is moved forward one day per loop pass; add
        // rolls over month and year ends.
        Calendar c = Calendar.getInstance();
        Date currentDate = new Date(c.getTimeInMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = formatter.format(currentDate);
        String currentWeek = getWeek(c);
        PsychoAppointTimeModel currModel = new PsychoAppointTimeModel();
        currModel.setAppointDate(currentTime);
        currModel.setAppointWeek(currentWeek);
        currModel.setIndex(0);
        // Today starts selected to match the tab bar's initial highlight at currTab 0.
        currModel.setSelect(true);
        listTime.add(currModel);
        System.out.println("当前时间：" + currentTime + " week " + currentWeek);
        // Seven passes add days one to seven with indexes 1 to 7; for example, a Friday start
        // gives Friday through the next Friday, eight entries in total.
        for (int i = 0; i < 7; i++) {
            //将日期向后增加一天.
            c.add(Calendar.DATE, 1);
            String oneDay = formatter.format(new Date(c.getTimeInMillis()));
            String weekDay = getWeek(c);
            PsychoAppointTimeModel model = new PsychoAppointTimeModel();
            model.setAppointDate(oneDay);
            model.setAppointWeek(weekDay);
            model.setIndex(i + 1);
            listTime.add(model);
            System.out.println("最近" + i + "天的结束日期：" + oneDay + " week " + weekDay);
        }


    }

    private String getWeek(Calendar c) {
        String week = "";
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the switch maps each
        // to its Chinese label in that order; any other value would leave the empty string.
        int w = c.get(Calendar.DAY_OF_WEEK);
        switch (w) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
        }
        return week;
    }
}
