/*
 * Shows one test's detail page. onCreate reads the testId extra set by start, opens a wait dialog
 * and asks TestDetailPresent for the detail, which comes back through onGetTestDetail. That
 * callback closes the dialog, stores the TestModel in testModel, and fills the title, the counts
 * and the X5 WebView with the detail HTML. The share and submit buttons both read testModel, so
 * they only act once that callback has run. Until then, share only records its event and submit
 * does nothing for a logged-in user.
 */
package com.galnevex.studyplatform.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.present.TestDetailPresent;
import com.galnevex.studyplatform.syinterface.ITestDetailView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 测试详细页面
 */
@ContentView(R.layout.activity_test_detail)
public class TestDetailActivity extends BaseActivity implements ITestDetailView{

    @ViewInject(R.id.test_title)
    private TextView testTitleText;

    @ViewInject(R.id.people_number)
    private TextView peopleNumberText;

    @ViewInject(R.id.question_number)
    private TextView questionNumberText;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.webView)
    private WebView webView;

    @ViewInject(R.id.submit)
    private TextView submitText;

    private TestDetailPresent present;

    /**
     * Null until onGetTestDetail runs; the share and submit handlers check it before use.
     */
    private TestModel testModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        String testId = getIntent().getStringExtra("testId");
        present = new TestDetailPresent(this, this);

        // The dialog is closed only in onGetTestDetail, so it stays up until the detail arrives.
        showWaitDialog("加载中...");
        present.getTestDetail(testId);

        initUI();
        UmengUtil.event(this, "Psytest_detail_enter");
    }

    private void initUI() {
        if(titleView!=null && titleView.getRightTopBtn()!=null){
            ImageView shareIcon = titleView.getRightTopBtn();
            shareIcon.setImageResource(R.mipmap.ic_share_black);
            // Sharing needs all four share fields. If any is null, the click opens nothing but
            // still records the event below.
            shareIcon.setOnClickListener((View view) -> {
                if(testModel!=null && testModel.getTestName()!=null && testModel.getShareDesc()!=null && testModel.getShareImgUrl()!=null && testModel
                        .getShareUrl()!=null){
                    ShareActivity.startActivity(this, new ShareActivity.Param(testModel.getTestName(), testModel.getShareDesc(), testModel
                            .getShareImgUrl(), testModel.getShareUrl()));
                }
                UmengUtil.event(this, "Psytest_result_share");
            });

        }
        webView.setLongClickable(true);
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Puts the id under the "testId" key that onCreate reads back.
     */
    public static void start(Context activityContext, String testId){
        Intent intent = new Intent(activityContext, TestDetailActivity.class);
        intent.putExtra("testId", testId);
        activityContext.startActivity(intent);
    }

    @Event(R.id.submit)
    private void submit(View view){
        // Login is checked before testModel, so a logged-out user goes to LoginActivity even
        // before the detail has loaded.
        if(User.isLogin(this)){
            if(testModel == null){
                return;
            }
            TestQuestionActivity.start(this, testModel);
            UmengUtil.event(this, "Psytest_detail_start");
        }else{
            LoginActivity.start(this);
        }
    }

    @Override
    public void onGetTestDetail(TestModel testModel) {
        closeWaitDialog();
        this.testModel = testModel;
        testTitleText.setText(testModel.getTestName());
        peopleNumberText.setText(testModel.getTestCount()+" 人已测");
        questionNumberText.setText(testModel.getQuestionCount()+" 个问题");
        /*WebView 本身对长图加载有一些问题，原味的html标签没有闭合会导致图片无法加载，这里加上闭合的标签*/
        String html = testModel.getTestDetailed().replace("src=http","src=\"http").replace(".png ",".png\" ")
                .replace(".jpg ",".jpg\" ").replace(".jpeg ",".jpeg\" ").replace(".gif ",".gif\" ")
                .replace(".png/>",".png\"/>").replace(".jpg/>",".jpg\"/>");

        initX5WebSettings(webView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.e("X5WebError", "控制台错误：" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // With a null base URL the page has no origin of its own, so its images must come from the
        // absolute http URLs quoted above.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything super saved. A recreated activity then gets an
        // empty bundle and reloads the detail from the intent's testId.
        outState.clear();
    }

    /**
     * Runs on every onGetTestDetail before the load. JavaScript is on and file access is off.
     * LOAD_NO_CACHE makes each load fetch the page's images over the network rather than from
     * cache.
     */
    private void initX5WebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        //允许使用js
        webSettings.setJavaScriptEnabled(true);
        //适配图片大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //不允许读取文件
        webSettings.setAllowFileAccess(false);
        //不允许file协议页面访问其他文件及任意来源
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置编码类型
        webSettings.setDefaultTextEncodingName("UTF-8");

        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }
}
