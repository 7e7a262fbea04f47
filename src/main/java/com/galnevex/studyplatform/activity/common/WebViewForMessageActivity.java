/*
 * Displays message content in a dsbridge DWebView driven through the com.tencent.smtt.sdk WebView
 * API instead of android.webkit. onCreate reads a Param from the intent. initUI installs an empty
 * chrome client, enables JavaScript, file access and zoom, and disables caching. It then loads
 * weburl with userToken, or htmlData when no URL is given. The launch helpers start this class
 * with routes built on WebViewActivity.BaseUrl, and closeWebView finishes the latest instance kept
 * in a static map.
 */
package com.galnevex.studyplatform.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import wendu.dsbridge.DWebView;

/**
 * WebView二次封装
 */
@ContentView(R.layout.form_activity_webview_msg)
public class WebViewForMessageActivity extends BaseActivity {

    /**
     * Keyed "web"; each onCreate replaces the entry that closeWebView reads.
     */
    private static Map<String,WebViewForMessageActivity> activityMap = new HashMap<>();

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    /**
     * Typed as DWebView, so the view with id webview must be that class or the lookup in initUI
     * throws ClassCastException.
     */
    @ViewInject(R.id.webview)
    private DWebView mWebview;
    private Param mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        activityMap.put("web",this);
        // A missing extra leaves mParam null, and initUI then returns without loading.
        mParam = (Param) getIntent().getSerializableExtra("extra_param");

        initUI();
    }

    private void initUI() {
        if (mParam == null)
        {
            return;
        }

        if (mParam.getTitle() != null)
        {
            titleView.setTitle(mParam.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }

        mWebview = findViewById(R.id.webview);
        // MyWebChromeClient overrides nothing, so chrome events such as JavaScript dialogs get the
        // SDK WebChromeClient's default behavior.
        mWebview.setWebChromeClient(new MyWebChromeClient());

        WebSettings webSettings = mWebview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        // Zoom is allowed here, where the other web activities in this package disable it.
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // Passes the android.webkit LOAD_NO_CACHE constant to the SDK settings, so pages are
        // fetched without using the cache.
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        mWebview.setWebViewClient(new WebViewClient(){
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if (mParam.getWeburl() != null)
        {
            Debug.d(TAG,"url=" + mParam.getWeburl());

            String webUrl = mParam.getWeburl();
            // Math.max turns a missing "#" (-1) into a search from 0. With a "#" at position p,
            // the search starts at that "#", so only a "?" after it counts. "index.html#/x?id=2"
            // gets "&userToken=<token>", and "index.html" gets "?userToken=<token>".
            String sep = webUrl.indexOf('?', Math.max(webUrl.indexOf('#'), 0)) >= 0 ? "&" : "?";
            mWebview.loadUrl(webUrl + sep + "userToken=" + MMKVUtils.getLoginString());
        }
        else if (mParam.getHtmlData() != null)
        {
            // A null base URL makes relative references resolve against about:blank.
            mWebview.loadDataWithBaseURL(null, mParam.getHtmlData(), "text/html;charset=UTF-8", "UTF-8", null);
        }


    }

    public static void login(Context context)
    {
        startWeb(context, WebViewActivity.BaseUrl + "#/login",null);
    }

    public static void openTest(Context context,String id)
    {
        // The id is appended without URL encoding, and a null id becomes "null".
        startWeb(context,WebViewActivity.BaseUrl + "#/test-intro?id=" + id,null);
    }

    public static void openHomeWork(Context context,String id)
    {
        startWeb(context,WebViewActivity.BaseUrl + "#/examquestion?id=" + id,null);
    }

    /**
     * A null url starts nothing. FLAG_ACTIVITY_SINGLE_TOP delivers to an instance already on top
     * instead of creating one.
     */
    public static void startWeb(Context context,String url,String title)
    {
        if (url == null)
        {
            return ;
        }

        Intent intent = new Intent(context , WebViewForMessageActivity.class);
        Param param = new Param(url);
        param.setTitle( title);
        intent.putExtra("extra_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startWebWithData(Context context,String htmlData,String title)
    {
        if (htmlData == null)
        {
            return ;
        }

        Intent intent = new Intent(context , WebViewForMessageActivity.class);
        Param param = new Param();
        param.setHtmlData( htmlData);
        param.setTitle( title);
        intent.putExtra("extra_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    public static class Param extends BaseObject
    {
        public Param() {

        }

        public Param(String url) {
            weburl = url ;
        }


        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        public String getHtmlData() {
            return htmlData;
        }

        public void setHtmlData(String htmlData) {
            this.htmlData = htmlData;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String weburl;
        private String htmlData;

        private String title;
    }

    /**
     * Does nothing until some instance has registered itself in onCreate.
     */
    public static void closeWebView()
    {
        WebViewForMessageActivity activity = activityMap.get("web");
        if (activity != null)
            activity.finish();

    }

    /**
     * Clears the bundle after super wrote it, so a recreated activity keeps no WebView or view
     * state and rebuilds from its intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.clear();
    }

    private class MyWebChromeClient extends WebChromeClient
    {
    }

}
