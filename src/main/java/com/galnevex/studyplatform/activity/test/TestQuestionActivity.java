/*
 * Runs one test by loading its questions through the presenter, showing them one per page in a
 * pager the user cannot swipe, and sending the answers when a submit notification arrives on the
 * event bus. The TestModel from start() supplies the test id, name and share data. onGetQuestions
 * stores the question list and record id that submit() later reads. onSubmitAnswer then opens the
 * result screen and closes this one.
 */
package com.galnevex.studyplatform.activity.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.adapter.TestQuestionPagerAdapter;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.modelx.TestQuestionModel;
import com.galnevex.studyplatform.present.TestQuestionPresent;
import com.galnevex.studyplatform.syinterface.ITestQuestionView;
import com.galnevex.studyplatform.view.galleryViewPager.GalleryViewPager;
import com.galnevex.studyplatform.view.galleryViewPager.ScalePageTransformer;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 测试Activity
 */
@ContentView(R.layout.activity_test_question)
public class TestQuestionActivity extends BaseActivity implements ITestQuestionView {
    @ViewInject(R.id.viewpager)
    GalleryViewPager mViewPager;

    private TestQuestionPagerAdapter mPagerAdapter;

    private TestQuestionPresent present;

    /**
     * Set only in onGetQuestions, and submit() iterates it, so questions must have loaded before a
     * submit event is handled.
     */
    private List<TestQuestionModel> list;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    /**
     * Returned together with the questions and sent back unchanged with the answers.
     */
    private String recordId;

    private TestModel testModel;
    private int currPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive the submit notification, and onDestroy
        // removes the registration.
        EventBusUtil.register(this);
        x.view().inject(this);

        // Expects the extra that start() stores under the same key.
        testModel  = (TestModel)getIntent().getSerializableExtra("testModel");

        present = new TestQuestionPresent(this, this);
        // The questions arrive through onGetQuestions, not as a return value.
        present.getQuestions(testModel.getId());

        initUI();
    }

    private void initUI() {
        ImageView shareIcon = titleView.getRightTopBtn();
        shareIcon.setImageResource(R.mipmap.ic_share_black);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity.startActivity(TestQuestionActivity.this, new ShareActivity.Param(testModel.getTestName(), testModel.getShareDesc(),
                        testModel.getShareImgUrl(), testModel.getShareUrl()));
                UmengUtil.event(TestQuestionActivity.this, "Psytest_result_share");
            }
        });
        // Page changes use a scaling transform and a 500 scroller setting, and because swiping is
        // turned off the user cannot move between questions by hand.
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        mViewPager.setSpeedScroller(500);
        //限制viewpager的模板，不可滑动
        mViewPager.setNoScroll(true);
    }

    public static void start(Context activityContext, TestModel testModel){
        Intent intent = new Intent(activityContext, TestQuestionActivity.class);
        intent.putExtra("testModel", testModel);
        activityContext.startActivity(intent);
    }

    @Override
    public void onGetQuestions(List<TestQuestionModel> list, String recordId) {
        this.list = list;
        this.recordId = recordId;
        mPagerAdapter = new TestQuestionPagerAdapter(this, mViewPager, list);
        mViewPager.setAdapter(mPagerAdapter);
        // An offscreen limit equal to the page count keeps every question page instantiated rather
        // than destroying pages far from the current one.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onSubmitAnswer(String resultId) {
        closeWaitDialog();
        // The result screen gets the server's result id, and finishing afterwards removes the
        // question screen from the back stack.
        TestResultActivity.start(this, testModel.getId(), testModel.getTestName(), resultId);
        UmengUtil.event(this, "Psytest_detail_finish");
        finish();
    }

    public void onEventMainThread(NotificationEvent event) {
        // Only the type_test_submit notification starts a submission, and other types are ignored.
        if (event.getType().equals("type_test_submit")) {
            submit();
        }
    }

    private void submit(){
        StringBuffer buf1 = new StringBuffer();
        StringBuffer buf2 = new StringBuffer();
        // Both strings follow list order, so the nth id lines up with the nth selection. Ids 11
        // and 12 with selections 3 and 5 give "11,12," and "3,5,".
        for (TestQuestionModel model:list){
            buf1.append(model.getId());
            buf1.append(",");
            buf2.append(model.getSelectId());
            buf2.append(",");
        }

        showWaitDialog("提交中...");
        // The substring drops each trailing comma, giving "11,12" and "3,5". The wait dialog shown
        // above is closed in onSubmitAnswer.
        present.submitAnswer(recordId, buf1.toString().substring(0 , buf1.length() - 1), buf2.toString().substring(0 , buf2.length() - 1));
    }

    @Override
    public void back() {
        // Asks for confirmation in a custom dialog instead of leaving at once: cancel and
        // cancel_img only dismiss it, while close finishes the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_close_test, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dlg = builder.create();
        dlg.show();

        ViewHelper viewHelper = new ViewHelper(dialogView);
        viewHelper.setOnClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        viewHelper.setOnClickListener(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dlg.dismiss();
            }
        });
        viewHelper.setOnClickListener(R.id.cancel_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A cleared bundle makes a recreated activity start again from onCreate and reload the
        // questions.
        outState.clear();
    }
}
