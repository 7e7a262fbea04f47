/*
 * Shows the user's psychological consultation orders on three swipeable pages with a custom tab
 * strip, and signs the student into the Tencent TUI service for calls. onCreate reads the
 * "talkerState" extra first, then init1 logs in and initUI builds the pages. When talkerState is 0
 * the pages are TabPsychoConsultOrderFragment; otherwise they are
 * TabPsychoConsultSelfOrderFragment. Each page is told to list all, waiting or done orders.
 * currTab is shared by the pager's page listener and the three tab click handlers, and updateTabUI
 * restyles the strip from it. The login listener added in init1 is removed in onDestroy.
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
import com.galnevex.studyplatform.fragment.TabPsychoConsultOrderFragment;
import com.galnevex.studyplatform.fragment.TabPsychoConsultSelfOrderFragment;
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
 * 订单
 */
@ContentView(R.layout.activity_psycho_consultant_my_order_list)
public class MyConsultantOrderListActivity extends BaseActivity {

    // Tencent IM SDKAppID
    private static final int SDK_APP_ID = 0;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;


    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    /**
     * Index of the selected page, 0 to 2. The swipe listener and the openTab handlers write it,
     * and updateTabUI reads it.
     */
    private int currTab;

    /**
     * Only indicators 1 to 3 are ever made visible by updateTabUI; indicator4 and indicator5 are
     * only hidden.
     */
    @ViewInject(R.id.indicator1)
    private ImageView indicator1;

    @ViewInject(R.id.indicator2)
    private ImageView indicator2;

    @ViewInject(R.id.indicator3)
    private ImageView indicator3;

    @ViewInject(R.id.indicator4)
    private ImageView indicator4;

    @ViewInject(R.id.indicator5)
    private ImageView indicator5;

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;

    @ViewInject(R.id.progress)
    private View progressView;
    /**
     * Read from the intent. 0 chooses the order fragments and any other value chooses the
     * self-order fragments; the value is also passed into each page's arguments.
     */
    private int talkerState=0;

    private TabPsychoConsultOrderFragment tab1AllOrderFragment;
    private TabPsychoConsultOrderFragment tab2DiningFragment;
    private TabPsychoConsultOrderFragment tab3FinishFragment;



    private TabPsychoConsultSelfOrderFragment tab1AllOrderConsultantSelfFragment;
    private TabPsychoConsultSelfOrderFragment tab2DiningConsultantSelfFragment;
    private TabPsychoConsultSelfOrderFragment tab3FinishConsultantSelfFragment;

    /**
     * Signs the current student in using the user signature stored under "configUser". With no
     * stored signature it returns before the call kit is created or the listener is added. The
     * login result is only logged, so a failed login does not stop the screen from loading.
     */
    private void init1(){
        String userSig = MMKVUtils.getString("configUser");
        if (TextUtils.isEmpty(userSig)) {
            return;
        }
        TUICallKit.createInstance(this).enableFloatWindow(true);
        // Registered before login so that being kicked offline or an expired signature during this
        // screen's life is logged.
        TUILogin.addLoginListener(mLoginListener);
        TUILogin.login(StudyApplication.sApp, SDK_APP_ID, User.getUser(this).getStudentId(), userSig, new TUICallback() {
            @Override
            public void onSuccess() {
                Debug.d(TAG,"login success");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Debug.e(TAG,"login failed, errorCode: " + errorCode + " msg:" + errorMessage);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Must be read before initUI, which chooses the fragment type from it.
        talkerState = getIntent().getIntExtra("talkerState", 0);
        init1();
        initUI();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The pages built in initUI are not rebuilt here, so a new value only changes the field.
        talkerState = getIntent().getIntExtra("talkerState", 0);

    }

    @Override
    protected void onDestroy() {
        // Pairs with addLoginListener in init1 so the listener does not outlive the activity.
        TUILogin.removeLoginListener(mLoginListener);
        super.onDestroy();
    }
    private void initUI() {

        List<Fragment> fragments = new ArrayList<Fragment>(3);
        // Both branches build the same three tabs with the same order_type values; only the
        // fragment class differs.
        if(talkerState==0){

            // Each page gets order_type and talkerState as arguments before it is attached. The
            // order in which pages are added fixes their index, which must match tab1, tab2 and
            // tab3 and the cases in updateTabUI.
            tab1AllOrderFragment = new TabPsychoConsultOrderFragment();
            Bundle bt1 = new Bundle();
            bt1.putString("order_type", "order_all");
            bt1.putInt("talkerState", talkerState);
            tab1AllOrderFragment.setArguments(bt1);
            tab2DiningFragment = new TabPsychoConsultOrderFragment();
            Bundle bt2 = new Bundle();
            bt2.putString("order_type", "order_wait_consulting");
            bt2.putInt("talkerState", talkerState);
            tab2DiningFragment.setArguments(bt2);
            tab3FinishFragment = new TabPsychoConsultOrderFragment();
            Bundle bt3 = new Bundle();
            bt3.putString("order_type", "order_done");
            bt3.putInt("talkerState", talkerState);
            tab3FinishFragment.setArguments(bt3);

            fragments.add(tab1AllOrderFragment);
            fragments.add(tab2DiningFragment);
            fragments.add(tab3FinishFragment);

        }else{
            tab1AllOrderConsultantSelfFragment = new TabPsychoConsultSelfOrderFragment();
            Bundle bt1 = new Bundle();
            bt1.putString("order_type", "order_all");
            bt1.putInt("talkerState", talkerState);
            tab1AllOrderConsultantSelfFragment.setArguments(bt1);
            tab2DiningConsultantSelfFragment = new TabPsychoConsultSelfOrderFragment();
            Bundle bt2 = new Bundle();
            bt2.putString("order_type", "order_wait_consulting");
            bt2.putInt("talkerState", talkerState);
            tab2DiningConsultantSelfFragment.setArguments(bt2);
            tab3FinishConsultantSelfFragment = new TabPsychoConsultSelfOrderFragment();
            Bundle bt3 = new Bundle();
            bt3.putString("order_type", "order_done");
            bt3.putInt("talkerState", talkerState);
            tab3FinishConsultantSelfFragment.setArguments(bt3);

            fragments.add(tab1AllOrderConsultantSelfFragment);
            fragments.add(tab2DiningConsultantSelfFragment);
            fragments.add(tab3FinishConsultantSelfFragment);
        }

        // Built after the list is complete because the adapter takes its page count from the list.
        FragmentAdapter adapter = new FragmentAdapter(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currTab in step when the user swipes, so the strip follows the visible
                // page.
                currTab = position;
                updateTabUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Styles the strip for the initial page, currTab 0, before any page change has happened.
        updateTabUI();
    }

    /**
     * First resets all three tabs to grey 0xFF999999 and not bold, and hides all five indicators.
     * It then makes the tab at currTab dark 0xFF333333 and bold, and shows its indicator. For
     * example, currTab 1 highlights tabBtn2 and indicator2. A currTab outside 0 to 2 leaves every
     * tab grey.
     */
    private void updateTabUI() {
        tabBtn1.setTextColor(0XFF999999);
        tabBtn2.setTextColor(0XFF999999);
        tabBtn3.setTextColor(0XFF999999);

        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        indicator3.setVisibility(View.INVISIBLE);
        indicator4.setVisibility(View.INVISIBLE);
        indicator5.setVisibility(View.INVISIBLE);

        tabBtn1.getPaint().setFakeBoldText(false);//去掉加粗
        tabBtn2.getPaint().setFakeBoldText(false);
        tabBtn3.getPaint().setFakeBoldText(false);
        switch (currTab) {
            case 0:
                tabBtn1.setTextColor(0xFF333333);
                tabBtn1.getPaint().setFakeBoldText(true);//加粗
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

    /**
     * GONE, rather than INVISIBLE, frees the view's layout space when it is hidden.
     */
    private void showProgressView(boolean show) {
        if(show) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }

    }


    /**
     * Sets currTab and restyles the strip directly. If the pager is already on this page,
     * setCurrentItem fires no page change, and without this call the strip would not update. A
     * real page change restyles it again through onPageSelected.
     */
    @Event(R.id.tab1)
    private void openTab1(View v) {
        currTab = 0;
        viewPager.setCurrentItem(0, true);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void openTab2(View v) {
        currTab = 1;
        viewPager.setCurrentItem(1, true);
        updateTabUI();
    }

    @Event(R.id.tab3)
    private void openTab3(View v) {
        currTab = 2;
        viewPager.setCurrentItem(2, true);
        updateTabUI();
    }


    /**
     * Both callbacks only log. The user is not signed in again and no message is shown.
     */
    private final TUILoginListener mLoginListener = new TUILoginListener() {
        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            Log.i(TAG,"You have been kicked off the line. Please login again!");
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            Log.i(TAG,"Your user signature information has expired");
        }
    };




}
