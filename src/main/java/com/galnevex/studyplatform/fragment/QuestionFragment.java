/*
 * Shows the question section as a four-page ViewPager of child fragments, with four tab labels and
 * indicator images kept in step with the current page. The selected page index lives in currTab.
 * Tab clicks and swipes both set it and then call updateTabUI, which resets every tab and
 * highlights the one that matches. The title's right button opens question search. The send button
 * opens the question editor for logged-in users and login otherwise, and a successful editor
 * result returns the pager to the first page. A static helper builds the user-upgrade explanation
 * dialog, and updateData forwards a refresh to all four pages.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.question.QuestionNewActivity;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:问题界面
 */
@ContentView(R.layout.fragment_question)
public class QuestionFragment extends BaseFragment {

    /**
     * Tab labels injected by xUtils from the layout; label N stands for pager page N-1, as
     * updateTabUI and the openTab handlers map them.
     */
    @ViewInject(R.id.tab1) private TextView tabBtn1;
    @ViewInject(R.id.tab2) private TextView tabBtn2;
    @ViewInject(R.id.tab3) private TextView tabBtn3;
    @ViewInject(R.id.tab4) private TextView tabBtn4;
    /**
     * Underline images; updateTabUI makes only the one under the selected tab visible.
     */
    @ViewInject(R.id.indicator1) private ImageView indicator1;
    @ViewInject(R.id.indicator2) private ImageView indicator2;
    @ViewInject(R.id.indicator3) private ImageView indicator3;
    @ViewInject(R.id.indicator4) private ImageView indicator4;

    @ViewInject(R.id.viewpager) private ViewPager viewPager;
    @ViewInject(R.id.progress)  private View       progressView;
    @ViewInject(R.id.title)     private CommonTitleView titleView;



    /**
     * Page fragments are created in initUI, so they stay null until onCreateView has run;
     * updateData relies on that.
     */
    private Tab1QuestionFragment tab1QuestionFragment;
    private Tab2QAnswerFragment tab2QAnswerFragment;
    private Tab3HotFragment tab3HotFragment;
    private Tab4QRewardFragment tab4QRewardFragment;

    /**
     * Index of the selected pager page, 0 to 3. It starts at 0, so the first updateTabUI call
     * highlights tab 1.
     */
    private int currTab;

    /**
     * Request code passed to the new-question activity and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_NEW_QUESTION = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields and @Event
        // handlers. initUI must run after this because it touches those fields.
        View view = x.view().inject(this, inflater, container);

        initUI(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initUI(View view) {
        titleView.hideBackBtn();
        ImageView btn = titleView.getRightTopBtn();
        btn.setImageResource(R.mipmap.ic_question_search_left);
        btn.setOnClickListener(v -> {
            // Records an analytics event naming the source page before opening search; the 3 is
            // passed on to start unchanged.
            UmengUtil.eventObjectSearchFrom(getActivity(), "from", "问答页");
            QuestionSearchActivity.start(getContext(), 3);
        });

        // The capacity of 3 is only an initial size; the list grows to hold all four pages.
        List<Fragment> list = new ArrayList<>(3);
        tab1QuestionFragment = new Tab1QuestionFragment();
        tab2QAnswerFragment = new Tab2QAnswerFragment();
        tab3HotFragment = new Tab3HotFragment();
        tab4QRewardFragment = new Tab4QRewardFragment();
        list.add(tab1QuestionFragment);
        list.add(tab2QAnswerFragment);
        // Page order is question, answer, reward, hot. The reward fragment is page 2 (tab3) and
        // the hot fragment is page 3 (tab4).
        list.add(tab4QRewardFragment);
        list.add(tab3HotFragment);


        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // host activity.
        FragmentAdapter adapter = new FragmentAdapter(this.getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update currTab here so the tab row follows the pager. Tab clicks set
                // currTab themselves before moving the pager.
                currTab = position;
                updateTabUI();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Initial render with currTab at 0, so tab 1 is highlighted before any page change is
        // reported.
        updateTabUI();

    }


    /**
     * First resets all four tabs to the inactive color, no bold and hidden indicator, then
     * restyles only the tab matching currTab. For example, currTab 2 bolds tabBtn3 and shows
     * indicator3. Values outside 0..3 fall to default and leave every tab inactive.
     */
    private void updateTabUI() {
            tabBtn1.setTextColor(0xff999999);
            tabBtn2.setTextColor(0xff999999);
            tabBtn3.setTextColor(0xff999999);
            tabBtn4.setTextColor(0xff999999);

            indicator1.setVisibility(View.INVISIBLE);
            indicator2.setVisibility(View.INVISIBLE);
            indicator3.setVisibility(View.INVISIBLE);
            indicator4.setVisibility(View.INVISIBLE);

            // Fake bold is set on each TextView's Paint, so the weight changes without swapping
            // the typeface.
            tabBtn1.getPaint().setFakeBoldText(false);
            tabBtn2.getPaint().setFakeBoldText(false);
            tabBtn3.getPaint().setFakeBoldText(false);
            tabBtn4.getPaint().setFakeBoldText(false);
            switch (currTab){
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
                case 2:
                    tabBtn3.setTextColor(0xff333333);
                    tabBtn3.getPaint().setFakeBoldText(true);
                    indicator3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tabBtn4.setTextColor(0xff333333);
                    tabBtn4.getPaint().setFakeBoldText(true);
                    indicator4.setVisibility(View.VISIBLE);
                    break;
                default:break;
            }
    }


    @Event(R.id.tab1)
    private void openTab1(View view) {
        // currTab is set before the pager moves. The resulting onPageSelected callback reports the
        // same index, so the tab styling ends up the same.
        currTab = 0;
        viewPager.setCurrentItem(0,true);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void openTab2(View view) {
        currTab = 1;
        viewPager.setCurrentItem(1,true);
        updateTabUI();
    }

    @Event(R.id.tab3)
    private void openTab3(View view) {
        currTab = 2;
        viewPager.setCurrentItem(2,true);
        updateTabUI();
    }

    @Event(R.id.tab4)
    private void openTab4(View view) {
        currTab = 3;
        viewPager.setCurrentItem(3,true);
        updateTabUI();
    }

    /**
     * Shows or hides the progress view; GONE rather than INVISIBLE means it takes no layout space
     * while hidden.
     */
    private void showProgressView(boolean state) {
        if(state) {
            progressView.setVisibility(View.VISIBLE);
        }
        else {
            progressView.setVisibility(View.GONE);
        }
    }

    @Event(R.id.send_btn)
    private void newQuestion(View view) {
        // Only logged-in users reach the question editor; everyone else is sent to the login
        // screen.
        if(User.isLogin(getActivity())) {
            // Started with REQUEST_CODE_NEW_QUESTION so its result returns to onActivityResult
            // below; the analytics event is sent after the launch call.
            QuestionNewActivity.start(getActivity(), REQUEST_CODE_NEW_QUESTION);

            UmengUtil.event(getActivity(), "qa_home_ask");
        }
        else {
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful new-question result is handled; other request codes or a cancelled
        // result leave the current page as it is.
        if(requestCode == REQUEST_CODE_NEW_QUESTION && resultCode == Activity.RESULT_OK) {

            // Returns to the first page (the question tab) and restyles the tabs; this
            // setCurrentItem call uses no smooth scroll.
            currTab = 0;
            updateTabUI();
            viewPager.setCurrentItem(currTab);

        }

    }

    /**
     * 显示用户升级说明对话框
     * @param activity
     */
    public static void showQuestionUpgradeDialog(Activity activity) {
        // Static because it needs no fragment state, only an activity to inflate the layout into
        // and host the dialog.
        Debug.d("dialog", "showQuestionUpgradeDialog");
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the dialog supplies its own container.
        View promoteView = inflater.inflate(R.layout.dialog_question_upgrade, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).setView(promoteView);

        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        // The dialog window exists only after create(), so the offset is applied between create()
        // and show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = -100; //提示框向上偏移100
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // Views are found on promoteView after show(); this is the same inflated view given to the
        // builder, so these are the widgets on screen.
        TextView upgradeHint = (TextView) promoteView.findViewById(R.id.how_upgrade);
        TextView ok = (TextView) promoteView.findViewById(R.id.ok);
        // Html.fromHtml turns the <u> tag into an underline, so the hint reads like a link.
        upgradeHint.setText(Html.fromHtml("<u>如何升级？</u>"));
        upgradeHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://static.example/html/great_standard.html";
                // Opens the upgrade explanation page in the in-app web view with a fixed title.
                WebViewActivity.startWeb(activity, url, "用户升级说明");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is final so this listener can capture it; because the builder is
                // cancelable, back or an outside touch also closes it.
                dialog.dismiss();
            }
        });
    }

    /**
     * Checking only tab1QuestionFragment is enough because initUI creates all four pages together.
     * Before onCreateView has run, the call does nothing.
     */
    public void updateData() {
        if (tab1QuestionFragment!=null){
            tab1QuestionFragment.updateData();
            tab2QAnswerFragment.updateData();
            tab3HotFragment.updateData();
            tab4QRewardFragment.updateData();
        }
    }


}
