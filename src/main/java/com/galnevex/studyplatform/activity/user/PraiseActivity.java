/*
 * Shows the user's prizes in three tabs backed by three PraiseListFragment pages in a ViewPager.
 * Each onResume asks PraisePresent for types 1, 2 and 3, and onGetPraiseList routes each reply to
 * the matching fragment and writes its count into the tab label. currTab holds the selected index;
 * tab taps and swipes both update it before updateTabUI recolors the labels and moves the
 * indicator. A wait dialog opened in onCreate is closed by the first reply of any type.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.PraiseListFragment;
import com.galnevex.studyplatform.modelx.PraiseModel;
import com.galnevex.studyplatform.present.PraisePresent;
import com.galnevex.studyplatform.syinterface.IPraiseActivity;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_praise)
public class PraiseActivity extends BaseActivity implements IPraiseActivity {

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    /**
     * Holds 0, 1 or 2, matching the pages and the prize types 1, 2 and 3 in that order.
     */
    private int currTab;
    private PraisePresent present;
    /**
     * Kept as fields so each reply can be handed straight to its page.
     */
    private PraiseListFragment fragment1;
    private PraiseListFragment fragment2;
    private PraiseListFragment fragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new PraisePresent(this, this);
        initUI();
        // Shown after initUI and closed in onGetPraiseList when the first reply arrives.
        showWaitDialog("加载中...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three lists are fetched again each time the screen returns to the foreground, so tab
        // counts are rebuilt from fresh replies.
        present.getPraiseList(1);
        present.getPraiseList(2);
        present.getPraiseList(3);
    }

    private void initUI() {
        TextView textView= titleView.getRightTopTextBtn();
        textView.setText("兑换");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top-right text button, labeled 兑换, opens PraiseConvertActivity.
                PraiseConvertActivity.startActivity(PraiseActivity.this);
            }
        });
        List<Fragment> list = initFragementList();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        // With only three pages, a limit of 5 keeps every page attached, so no fragment is torn
        // down when the user swipes away from it.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currTab = position;
                updateTabUI();
                // The pager is already on this page when the callback fires, so this call leaves
                // the page unchanged.
                viewPager.setCurrentItem(position);
            }
        });

    }

    /**
     * List order fixes page order: fragment1 is page 0, fragment2 page 1, fragment3 page 2.
     */
    private List<Fragment> initFragementList() {
        fragment1 = new PraiseListFragment();
        fragment2 = new PraiseListFragment();
        fragment3 = new PraiseListFragment();
        List<Fragment> list = new ArrayList<>();
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        return list;
    }

    private void updateTabUI() {
        // Every indicator and label is reset first so only the selected tab keeps the highlight.
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);
        tabBtn1.setTextColor(0xFF999999);
        tabBtn2.setTextColor(0xFF999999);
        tabBtn3.setTextColor(0xFF999999);
        // An index outside 0 to 2 leaves all three tabs in the inactive look.
        switch (currTab) {
            case 0:
                indicatorImage1.setVisibility(View.VISIBLE);
                tabBtn1.setTextColor(0xFFFE6553);
                break;
            case 1:
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn2.setTextColor(0xFFFE6553);
                break;
            case 2:
                indicatorImage3.setVisibility(View.VISIBLE);
                tabBtn3.setTextColor(0xFFFE6553);
                break;
            default:
        }
    }

    @Event(R.id.tab1)
    private void classExam(View view) {
        currTab = 0;
        // setCurrentItem fires onPageSelected only when the page changes, so updateTabUI is also
        // called directly to repaint when the tapped tab is already current.
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void capterExam(View view) {
        currTab = 1;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }

    @Event(R.id.tab3)
    private void courseExam(View view) {
        currTab = 2;
        viewPager.setCurrentItem(2);
        updateTabUI();
    }

    /*
     * 获取奖品信息
     * */
    @Override
    public void onGetPraiseList(Integer type, List<PraiseModel> arrData) {
        // Closed before the type check, so any reply, including a type matched by no branch below,
        // ends the wait.
        closeWaitDialog();
        // type is an Integer compared with an int, so it is unboxed, and a null type would throw
        // NullPointerException.
        if (type == 1) {
            fragment1.setData(1, arrData);
            // arrData must be non-null because its size goes into the label, e.g. 4 unused prizes
            // give "未使用(4)".
            tabBtn1.setText("未使用(" + arrData.size() + ")");
        } else if (type == 2) {
            fragment2.setData(2, arrData);
            tabBtn2.setText("已使用(" + arrData.size() + ")");
        } else if (type == 3) {
            fragment3.setData(3, arrData);
            tabBtn3.setText("已过期(" + arrData.size() + ")");
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PraiseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved pager and fragment state, so a recreated screen
        // builds three new fragments and refetches.
        outState.clear();
    }
}
