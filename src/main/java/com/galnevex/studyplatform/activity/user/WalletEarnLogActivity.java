/*
 * Shows two pages in a ViewPager: an earnings log fragment at index 0 and a withdrawal log
 * fragment at index 1, with a matching tab header. currTab holds the selected index and is shared
 * by two paths: swipe selection through the page-change listener and tab clicks through
 * openTab1/openTab2. Both paths set currTab and then call updateTabUI, which repaints the header
 * from that value alone.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.UserEarnLogFragment;
import com.galnevex.studyplatform.fragment.UserOutputLogFragment;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_money_log)
public class WalletEarnLogActivity extends BaseActivity {
    
    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.indicator1)
    private ImageView indicator1;
    @ViewInject(R.id.indicator2)
    private ImageView indicator2;
    @ViewInject(R.id.progress)
    private View progressView;

    /**
     * Selected page index, 0 or 1; it starts at 0, matching the pager's default first page.
     */
    private int currTab;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initUI();
    }

    private void initUI() {
        List<Fragment> list = new ArrayList<>(3);
        UserEarnLogFragment fragment1 = new UserEarnLogFragment();
        list.add(fragment1);
        UserOutputLogFragment fragment2 = new UserOutputLogFragment();
        list.add(fragment2);
        // The list order fixes the page indexes, and these indexes must match tab1/tab2 and the
        // cases in updateTabUI.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // This also fires after setCurrentItem in the tab handlers, so a tap sets currTab
                // twice to the same value.
                currTab = position;
                updateTabUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // The initial page produces no selection event, so the header is painted once here for tab
        // 0.
        updateTabUI();
    }

    /**
     * Both tabs are first reset to unselected (grey, not bold, indicator hidden) so that only the
     * current tab ends up highlighted; a currTab other than 0 or 1 leaves both tabs unselected.
     */
    private void updateTabUI() {
        tabBtn1.setTextColor(0xff999999);
        tabBtn2.setTextColor(0xff999999);
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        switch (currTab) {
            case 0:
                tabBtn1.setTextColor(0xff333333);
                tabBtn1.getPaint().setFakeBoldText(true);
                indicator1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabBtn2.setTextColor(0xff333333);
                tabBtn2.getPaint().setFakeBoldText(true);
                indicator2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Event(R.id.tab1)
    private void openTab1(View v){
        // The header is repainted immediately instead of waiting for the smooth-scroll selection
        // event.
        currTab = 0;
        viewPager.setCurrentItem(0, true);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void openTab2(View v){
        currTab = 1;
        viewPager.setCurrentItem(1, true);
        updateTabUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Emptying the bundle means the pager's page and fragment state are not restored; the
        // screen reopens on tab 0.
        outState.clear();
    }
}
