/*
 * Two-tab pager for a question's invite screens: page 0 holds an InviteSystemFragment given the
 * question id, and page 1 an InviteFollowFragment given the whole question. currTab is kept in
 * step from two sides, by swiping (onPageSelected) and by tapping the tab labels. Both paths call
 * updateTabUI to recolour the labels and indicators. Activity results are forwarded to the share
 * SDK.
 */
package com.galnevex.studyplatform.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.InviteFollowFragment;
import com.galnevex.studyplatform.fragment.InviteSystemFragment;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.umeng.socialize.UMShareAPI;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_question_invite)
public class QuestionInviteActivity extends BaseActivity {

    @ViewInject(R.id.indicator1)
    private TextView indicator1;

    @ViewInject(R.id.indicator2)
    private TextView indicator2;

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;

    @ViewInject(R.id.tab2)
    private TextView tabBtn2;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    /**
     * Question from the launching intent; initUI allows it to be null only for the first fragment.
     */
    private QuestionModel question;
    private int currTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        question = (QuestionModel) getIntent().getSerializableExtra("question");
        initUI();
    }

    private void initUI() {
        List<Fragment> list = new ArrayList<Fragment>(3);
        InviteSystemFragment f1 = new InviteSystemFragment();
        InviteFollowFragment f2 = new InviteFollowFragment();
        // The id is set only when present, while the second fragment receives the question even
        // when it is null.
        if (question != null && question.getId() != null) {
            f1.setQuestionId(question.getId());
        }
        f2.setQuestion(question);
        // The order of adding fixes the page indices, 0 for the system fragment and 1 for the
        // follow fragment, matching the cases in updateTabUI.
        list.add(f1);
        list.add(f2);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currTab = i;
                updateTabUI();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void updateTabUI() {
        // Resets both tabs to grey with hidden indicators, then highlights the current one in red;
        // any value other than 0 or 1 leaves both unselected.
        tabBtn1.setTextColor(0xff666666);
        tabBtn2.setTextColor(0xff666666);
        indicator1.setVisibility(View.INVISIBLE);
        indicator2.setVisibility(View.INVISIBLE);
        switch (currTab) {
            case 0:
                tabBtn1.setTextColor(0xfff54640);
                indicator1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tabBtn2.setTextColor(0xfff54640);
                indicator2.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Event(R.id.tab1)
    private void openTab1(View v) {
        // currTab is set before the page changes. If the page actually changes, setCurrentItem
        // also fires onPageSelected, which repeats the same update.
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

    public static void start(Context context, QuestionModel question) {
        Intent intent = new Intent(context, QuestionInviteActivity.class);
        intent.putExtra("question", question);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the share SDK receive the results of screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

}
