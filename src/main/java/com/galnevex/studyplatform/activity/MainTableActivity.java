/*
 * Hosts the app's four-tab main screen: a ViewPager of fragments, a bottom tab bar, a title bar
 * and a course menu shown over a mask view. The tab index mTabNum is the shared state. Tab clicks,
 * page swipes, launch extras and the back key all set it, then call updateTabUI to redraw the bar
 * and title and move the pager to the same page. The fragment list is built from the login state
 * at setup, and a logout notification from the event bus rebuilds it. The menu asks the current
 * fragment, through IMenuStatusListener, for its course list and reports the chosen course back to
 * it.
 */
package com.galnevex.studyplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.CoachFragment;
import com.galnevex.studyplatform.fragment.ExamFragment;
import com.galnevex.studyplatform.fragment.IMenuStatusListener;
import com.galnevex.studyplatform.fragment.LoginFragment;
import com.galnevex.studyplatform.fragment.MainFragment;
import com.galnevex.studyplatform.fragment.UserFragment;
import com.galnevex.studyplatform.model.CoachCourse;
import com.galnevex.studyplatform.model.User;
import com.umeng.analytics.MobclickAgent;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_main_table)
public class MainTableActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.menulist)
    private ListView menuList;
    @ViewInject(R.id.mask)
    private View maskView;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    private FragmentAdapter mAdapter;
    @ViewInject(R.id.tab_item1)
    private View tabItem1;
    @ViewInject(R.id.tab_item2)
    private View tabItem2;
    @ViewInject(R.id.tab_item3)
    private View tabItem3;
    @ViewInject(R.id.tab_item4)
    private View tabItem4;
    /**
     * Index of the selected tab, 0 to 3, in the order of fragmentList; every redraw reads
     * fragmentList.get(mTabNum), so it must stay below the list size.
     */
    private int mTabNum;
    @ViewInject(R.id.tab_img1)
    private ImageView tabImg1;
    @ViewInject(R.id.tab_img2)
    private ImageView tabImg2;
    @ViewInject(R.id.tab_img3)
    private ImageView tabImg3;
    @ViewInject(R.id.tab_img4)
    private ImageView tabImg4;
    @ViewInject(R.id.tab_text1)
    private TextView tabText1;
    @ViewInject(R.id.tab_text2)
    private TextView tabText2;
    @ViewInject(R.id.tab_text3)
    private TextView tabText3;
    @ViewInject(R.id.tab_text4)
    private TextView tabText4;
    /**
     * Pages in tab order: course, coach, exam, user; the middle two are LoginFragment placeholders
     * when no user was logged in when the list was built.
     */
    private List<Fragment> fragmentList;
    /**
     * Time in milliseconds of the last first back press on tab 0; back uses it to require a second
     * press within 2000 ms.
     */
    private long preMills;
    /**
     * True while a user is or became logged in; a logout event rebuilds the screen only while this
     * is true, and clears it so that repeated logout events rebuild just once.
     */
    private boolean isNeedToRefreshLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_main_table);
        x.Ext.init(getApplication());
        // Binds the @ViewInject fields and @Event handlers after xUtils is initialized with the
        // application; initUI uses those fields, so it must run after this.
        x.view().inject(this);
        reqestPermission();
        MobclickAgent.openActivityDurationTrack(false);
        EventBusUtil.register(this);
        // Records the login state at creation so a later logout can trigger a rebuild.
        isNeedToRefreshLogout = User.isLogin(this);
        initUI();
        // Runs after initUI so the fragment list exists when the requested tab is selected.
        parseExtra(getIntent());
    }

    private void reqestPermission() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity can switch tabs the same way the launch
        // intent does.
        parseExtra(intent);
    }

    private void parseExtra(Intent intent) {
        //解析扩展
        int page = intent.getIntExtra("extra_param", 0);
        // Only pages 0 to 2 are accepted; a missing extra gives 0, the course tab, and 3 or a
        // negative value leaves the current tab unchanged. Example: extra_param 2 selects the exam
        // tab.
        if (page >= 0 && page < 3) {
            mTabNum = page;
            updateTabUI();
            viewPager.setCurrentItem(mTabNum);
        }
    }

    private void initUI() {
        titleView.hideBackBtn();
        // The right title button opens and closes the course menu, the same as the menu_btn
        // handler.
        titleView.getRightTopBtn().setImageResource(R.drawable.a_title_menu);
        titleView.getRightTopBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchMenuList();
            }
        });
        // Rebuilt on every initUI call, so a call triggered by logout swaps in a new list and
        // adapter built from the current login state.
        fragmentList = initFragmentList();
        mAdapter = new FragmentAdapter(getSupportFragmentManager(),
                fragmentList);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Swipes update the tab index and the tab bar; the extra setCurrentItem targets
                // the page already shown.
                mTabNum = arg0;
                updateTabUI();
                viewPager.setCurrentItem(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setCurrentItem(mTabNum);
        tabItem1.setOnClickListener(this);
        tabItem2.setOnClickListener(this);
        tabItem3.setOnClickListener(this);
        tabItem4.setOnClickListener(this);
        // The touch listeners only tint the label on press; onTouch returns false, so the click
        // listener still runs and does the actual switch.
        tabItem1.setOnTouchListener(this);
        tabItem2.setOnTouchListener(this);
        tabItem3.setOnTouchListener(this);
        tabItem4.setOnTouchListener(this);
        updateTabUI();
    }

    @Event(value = {R.id.menu_btn})
    private void switchMenu(View view) {
        switchMenuList();
    }

    private void switchMenuList() {
        // A visible mask means the menu is open, so hiding the mask closes the menu; otherwise the
        // menu is opened and filled.
        if (maskView.getVisibility() == View.VISIBLE) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setVisibility(View.VISIBLE);
            Fragment fragment = fragmentList.get(mTabNum); //取得当前fragment
            // Only fragments that implement IMenuStatusListener supply menu entries.
            if (fragment instanceof IMenuStatusListener) {
                final IMenuStatusListener menuStatusListener = (IMenuStatusListener) fragment;
                final List<CoachCourse> menuCoachList = menuStatusListener.getMenuDataList();

                // A null or empty course list hides the mask again, so no blank menu is shown.
                if (menuCoachList != null && menuCoachList.size() > 0) {
                    QuickAdapter<CoachCourse> adapter = new QuickAdapter<CoachCourse>(
                            this, R.layout.adapter_list_item_menu, menuCoachList) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, CoachCourse item) {
                            helper.setText(R.id.title, item.getPackName());
                            // The radio button and the title color follow each course's checked
                            // flag; the adapter reads the same list objects that the click handler
                            // changes.
                            helper.setChecked(R.id.radio, item.isChecked());
                            if (item.isChecked()) {
                                helper.setTextColor(R.id.title, 0xffc71e1e);
                            } else {
                                helper.setTextColor(R.id.title, 0xff000000);
                            }
                        }
                    };
                    menuList.setAdapter(adapter);
                    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Unchecks every course before checking the tapped one, so one course
                            // is selected; the fragment is then told of the choice, and
                            // updateTabUI shows its name as the title.
                            for (CoachCourse course : menuCoachList) {
                                course.setChecked(false);
                            }
                            menuCoachList.get(position).setChecked(true);
                            maskView.setVisibility(View.GONE);

                            menuStatusListener.onMenuClick(view, menuCoachList.get(position));
                            updateTabUI();
                        }
                    });
                } else {
                    maskView.setVisibility(View.GONE);
                }
            }
        }
    }

    private List<Fragment> initFragmentList() {
        List<Fragment> fragments = new ArrayList<Fragment>();

        // The order of adding sets the tab indices used everywhere else: 0 main, 1 coach, 2 exam,
        // 3 user.
        Fragment mainFragment = new MainFragment();
        Fragment userFragment = new UserFragment();

        fragments.add(mainFragment);

        // Login is checked only here, when the list is built; logging in or out later does not
        // change the pages until initUI runs again.
        if (User.isLogin(this)) {
            Fragment coachFragment = new CoachFragment(); //辅导
            Fragment examFragment = new ExamFragment(); //考试
            fragments.add(coachFragment);
            fragments.add(examFragment);
        } else {
            LoginFragment loginFragment1 = new LoginFragment(); //辅导
            LoginFragment loginFragment2 = new LoginFragment(); //考试

            loginFragment1.setContent("未登录,无法查看辅导内容");
            loginFragment2.setContent("未登录,无法查看考试内容");

            fragments.add(loginFragment1); //辅导
            fragments.add(loginFragment2); //考试
        }

        fragments.add(userFragment);
        return fragments;
    }

    private void updateTabUI() {
        // Reads the fragment for the current index; the title is made visible first because the
        // user tab (3) hides it.
        Fragment fragment = fragmentList.get(mTabNum); //取得当前fragment
        titleView.setVisibility(View.VISIBLE);
        // The right button is shown or hidden only for fragments that implement
        // IMenuStatusListener; for other fragments it keeps its previous visibility.
        if (fragment instanceof IMenuStatusListener) {
            if (((IMenuStatusListener) fragment).isRightMenuVisible()) {
                titleView.getRightTopBtn().setVisibility(View.VISIBLE);
            } else {
                titleView.getRightTopBtn().setVisibility(View.GONE);
            }
        }
        // Puts every tab back to its unselected icon and color before the switch highlights one.
        resetTabbarUI();
        switch (mTabNum) {
            case 0:
                titleView.setTitle("课程");
                tabImg1.setImageResource(R.mipmap.a_main_table_item_class_press);
                tabText1.setTextColor(0xffb70000);
                break;
            case 1:
                titleView.setTitle("辅导");
                // On the coach tab the title is replaced by the pack name of a checked course, if
                // there is one; if several are checked, the last one wins. A LoginFragment
                // placeholder keeps the fixed title.
                if (fragment instanceof CoachFragment) {
                    List<CoachCourse> list = ((CoachFragment) fragment).getMenuDataList();
                    if (list != null) {
                        for (CoachCourse coachCourse : list) {
                            if (coachCourse.isChecked()) {
                                titleView.setTitle(coachCourse.getPackName());
                            }
                        }
                    }
                }
                tabImg2.setImageResource(R.mipmap.a_main_table_item_coach_press);
                tabText2.setTextColor(0xffb70000);
                break;
            case 2:
                titleView.setTitle("考试");
                // Same rule as the coach tab, using the exam fragment's course list.
                if (fragment instanceof ExamFragment) {
                    List<CoachCourse> list = ((ExamFragment) fragment).getMenuDataList();
                    if (list != null) {
                        for (CoachCourse coachCourse : list) {
                            if (coachCourse.isChecked()) {
                                titleView.setTitle(coachCourse.getPackName());
                            }
                        }
                    }
                }
                tabImg3.setImageResource(R.mipmap.a_main_table_item_exam_press);
                tabText3.setTextColor(0xffb70000);
                break;
            case 3:
                tabImg4.setImageResource(R.mipmap.a_main_table_item_user_press);
                tabText4.setTextColor(0xffb70000);
                // The user tab shows no title bar.
                titleView.setVisibility(View.GONE);
                break;
        }
    }

    private void resetTabbarUI() {
        tabImg1.setImageResource(R.drawable.icon_home);
        tabImg2.setImageResource(R.drawable.icon_coach);
        tabImg3.setImageResource(R.drawable.icon_exam);
        tabImg4.setImageResource(R.drawable.icon_user);

        tabText1.setTextColor(0xff898a8a);
        tabText2.setTextColor(0xff898a8a);
        tabText3.setTextColor(0xff898a8a);
        tabText4.setTextColor(0xff898a8a);
    }

    @Override
    public void onClick(View view) {
        // Maps the tapped tab view to its index; a view with any other id keeps the current index.
        if (view.getId() == R.id.tab_item1) {
            mTabNum = 0;
        } else if (view.getId() == R.id.tab_item2) {
            mTabNum = 1;
        } else if (view.getId() == R.id.tab_item3) {
            mTabNum = 2;
        } else if (view.getId() == R.id.tab_item4) {
            mTabNum = 3;
        }
        updateTabUI();
        viewPager.setCurrentItem(mTabNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the flag if a user logged in while this screen was in the background, so a later
        // logout rebuilds the pages.
        if (User.isLogin(this)) {
            isNeedToRefreshLogout = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus that onCreate registered with.
        EventBusUtil.unRegister(this);
    }

    @Override
    public void back() {
        // Back on any tab other than 0 returns to tab 0 instead of leaving.
        if (mTabNum != 0) {
            mTabNum = 0;
            updateTabUI();
            viewPager.setCurrentItem(mTabNum);
        } else {
            long curr = Calendar.getInstance().getTimeInMillis();

            // Pressing twice exits. The first press on tab 0 shows a hint and stores the time, and
            // a second press within 2000 ms runs the base back. Example: presses at 10000 and
            // 11500 ms exit, while presses at 10000 and 12500 ms only show the hint again.
            // Resetting preMills to 0 makes the next press count as a first one.
            if (curr - preMills > 2000) {
                preMills = curr;
                Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                return;
            } else {
                super.back();
                preMills = 0;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press down, resets all four labels and tints the touched one, which gives feedback
        // before the click runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tabText1.setTextColor(0xff898a8a);
            tabText2.setTextColor(0xff898a8a);
            tabText3.setTextColor(0xff898a8a);
            tabText4.setTextColor(0xff898a8a);
            switch (v.getId()) {
                case R.id.tab_item1:
                    tabText1.setTextColor(0xffb70000);
                    break;
                case R.id.tab_item2:
                    tabText2.setTextColor(0xffb70000);
                    break;
                case R.id.tab_item3:
                    tabText3.setTextColor(0xffb70000);
                    break;
                case R.id.tab_item4:
                    tabText4.setTextColor(0xffb70000);
                    break;
            }
        }
        return false;
    }

    public boolean isNeedToRefreshLogout() {
        return isNeedToRefreshLogout;
    }

    /**
     * Lets fragments set the title, but only while tab 1 or 2 is selected; a null title is
     * ignored.
     */
    public void setTitle(String title) {
        if (title != null) {
            if (mTabNum == 1 || mTabNum == 2) //在辅导标签和考试标签中才更新标题
                titleView.setTitle(title);
        }
    }

    /**
     * Event bus callback on the main thread; a type_logout event rebuilds the pages from the
     * current login state, but only while the flag is set.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_logout")) {
            if (isNeedToRefreshLogout) {
                this.isNeedToRefreshLogout = false;
                initUI();
            }
        }
    }

}
