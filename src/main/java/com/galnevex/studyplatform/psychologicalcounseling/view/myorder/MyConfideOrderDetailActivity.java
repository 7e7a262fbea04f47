/*
 * Shows the user's counseling orders in three swipeable tabs: all, waiting for consultation and
 * done. Each tab is a TabMyPsychoConfideFragment given an order_type and the intent's talkerState.
 * On creation it also signs in to Tencent's TUI call service, but only if a stored token exists.
 * The login listener only logs and is removed in onDestroy. currTab is set by tab clicks and page
 * swipes, and updateTabUI restyles the three tab labels and indicators from it.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.TabMyPsychoConfideFragment;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的心理咨询订单列表
 */
@ContentView(R.layout.activity_psycho_confide_my_order)
public class MyConfideOrderDetailActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;

    @ViewInject(R.id.indicator1)
    private ImageView indicator1;
    @ViewInject(R.id.indicator2)
    private ImageView indicator2;
    @ViewInject(R.id.indicator3)
    private ImageView indicator3;

    @ViewInject(R.id.progress)
    private View progressView;

    private TabMyPsychoConfideFragment tab1AllOrderFragment;
    private TabMyPsychoConfideFragment tab2DoingFragment;
    private TabMyPsychoConfideFragment tab3DoneFragment;

    private int currTab;
    /**
     * Read from the intent with a default of 0 and copied into each fragment's arguments in
     * initUI.
     */
    private int talkerState = 0;
    //初始化聊天类
    private void init1(){
        // Token stored under "configUser". A missing or empty value skips all call-service setup,
        // including adding the listener.
        String token = MMKVUtils.getString("configUser");
        if(TextUtils.isEmpty(token))
            return;
        // Creates the call kit for this activity with its floating window turned on.
        TUICallKit.createInstance(this).enableFloatWindow(true);
        TUILogin.addLoginListener(mLoginListener);
        // Signs in with the current user's student id and the stored token; success and failure
        // are only logged.
        TUILogin.login(StudyApplication.sApp, 1600019984, User.getUser(this).getStudentId(), token, new TUICallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Debug.e(TAG, "login failed, errorCode: " + errorCode + " msg:" + errorMsg);
            }

            @Override
            public void onSuccess() {
                Debug.d(TAG, "login success");
            }
        });
    }
    /**
     * Both events are only logged; nothing here logs the user in again.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Read before initUI, because the fragments copy this value into their arguments when
        // created.
        talkerState = getIntent().getIntExtra("talkerState",0);
        init1();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        talkerState = getIntent().getIntExtra("talkerState",0);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before the activity is torn down, so no callback refers to this
        // finished activity.
        TUILogin.removeLoginListener(mLoginListener);
        super.onDestroy();
    }

    private void initUI() {
        // Order in this list is the page order (0 all, 1 waiting, 2 done), which currTab and
        // updateTabUI depend on.
        List<Fragment> fragments = new ArrayList<>(3);

        tab1AllOrderFragment = new TabMyPsychoConfideFragment();
        Bundle args1 = new Bundle();
        // The order_type string tells each fragment instance which set of orders it lists.
        args1.putString("order_type", "order_all");
        args1.putInt("talkerState", talkerState);
        tab1AllOrderFragment.setArguments(args1);


        tab2DoingFragment = new TabMyPsychoConfideFragment();
        Bundle args2 = new Bundle();
        args2.putString("order_type", "order_wait_consulting");
        args2.putInt("talkerState", talkerState);
        tab2DoingFragment.setArguments(args2);

        tab3DoneFragment = new TabMyPsychoConfideFragment();
        Bundle args3 = new Bundle();
        args3.putString("order_type", "order_done");
        args3.putInt("talkerState", talkerState);
        tab3DoneFragment.setArguments(args3);

        fragments.add(tab1AllOrderFragment);
        fragments.add(tab2DoingFragment);
        fragments.add(tab3DoneFragment);
        FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currTab in step with swipes so the tab strip follows the page shown.
                MyConfideOrderDetailActivity.this.currTab = position;
                updateTabUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Styles the strip once at start; currTab is 0 by default, so the "all" tab is highlighted
        // first.
        updateTabUI();
    }

    private void updateTabUI() {
        // Resets all three tabs to grey, normal weight and hidden indicator, then highlights only
        // the one for currTab. A value outside 0 to 2 leaves none highlighted.
        tabBtn1.setTextColor(0xFF999999);
        tabBtn2.setTextColor(0xFF999999);
        tabBtn3.setTextColor(0xFF999999);

        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);

        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        tabBtn3.getPaint().setFakeBoldText(false);
        switch (currTab) {
            case 0:
                tabBtn1.setTextColor(0xFF333333);
                tabBtn1.getPaint().setFakeBoldText(true);
                indicator1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabBtn2.setTextColor(0xFF333333);
                tabBtn2.getPaint().setFakeBoldText(true);
                indicator2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabBtn3.setTextColor(0xFF333333);
                tabBtn3.getPaint().setFakeBoldText(true);
                indicator3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Event(value = {R.id.tab1})
    private void openTab1(View view) {
        // Styles the tab at once. When the page really changes, ViewPager also calls
        // onPageSelected, which repeats the same update.
        currTab = 0;
        viewPager.setCurrentItem(0, true);
        updateTabUI();
    }

    @Event(value = {R.id.tab2})
    private void openTab2(View view) {
        currTab = 1;
        viewPager.setCurrentItem(1, true);
        updateTabUI();
    }

    @Event(value = {R.id.tab3})
    private void openTab3(View view) {
        currTab = 2;
        viewPager.setCurrentItem(2, true);
        updateTabUI();
    }


    /**
     * true shows the progress view, and false uses GONE so it also gives up its layout space.
     */
    private void showProgressView(boolean visibility) {
        if(visibility)
            progressView.setVisibility(View.VISIBLE);
        else
            progressView.setVisibility(View.GONE);

    }
}
