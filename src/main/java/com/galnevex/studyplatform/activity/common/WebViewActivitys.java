/*
 * Opens a general web page or an inline HTML string in a WebView and attaches the login token to
 * URLs. onCreate reads a Param from the intent, and initUI configures JavaScript, DOM storage,
 * zoom and file access before loading weburl with userToken added, or htmlData when no URL is
 * given. The static helpers login, openTest, openHomeWork, startWeb and startWebWithData build
 * intents for WebViewActivity and its Param, not for this class. closeWebView finishes the last
 * instance recorded in a static map.
 */
package com.galnevex.studyplatform.activity.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * WebView二次封装
 */
@ContentView(R.layout.form_activity_webviews)
public class WebViewActivitys extends BaseActivity {
    public static String BaseUrl = "file:///android_asset/www/h5/index.html";
    /**
     * One entry under "web", replaced by every onCreate and read by closeWebView.
     */
    private static Map<String,WebViewActivitys> activityMap = new HashMap<>();

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.webview)
    protected WebView mWebview;
    private Param mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        activityMap.put("web",this);
        // When the extra is missing, initUI returns at once and nothing loads.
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

        // Reassigns mWebview to the view with id webviews, replacing the reference injected from
        // R.id.webview before any settings are applied.
        mWebview = findViewById(R.id.webviews);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);

        // Text renders at its normal 100 percent size.
        mWebview.getSettings().setTextZoom(100);

        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebview.getSettings().setAllowContentAccess(true);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAllowFileAccessFromFileURLs(false);

        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWebview.setLongClickable(true);

        // Consumes long presses so no selection or context menu appears.
        mWebview.setOnLongClickListener(v -> {
            return true;
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            // Shows the alert text in a native dialog and confirms the JsResult immediately so the
            // script continues. Returning true keeps the WebView from showing its own dialog, and
            // exceptions are dropped.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                try {
                    android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(view.getContext());
                    b.setTitle("提示")
                            .setMessage(message)
                            .setPositiveButton("确定", null);
                    b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            android.util.Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);

                            return true;
                        }
                    });
                    b.setCancelable(true);
                    android.app.AlertDialog dialog = b.create();
                    dialog.show();
                    result.confirm();
                } catch (Exception e) {

                }
                return true;
            }

        });

        mWebview.setWebViewClient(new WebViewClient() {
            // Keeps every link navigation inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if (mParam.getWeburl() != null)
        {
            Debug.d(TAG,"url=" + mParam.getWeburl());

            String url = mParam.getWeburl();
            // The search for "?" starts just past the first "#"; with no "#", indexOf gives -1 and
            // the search starts at 0. "index.html#/test-intro?id=5" finds a "?" and becomes
            // "...?id=5&userToken=<token>", while "index.html#/login" becomes
            // "index.html#/login?userToken=<token>".
            String sep = url.indexOf('?', url.indexOf('#') + 1) >= 0 ? "&" : "?";
            mWebview.loadUrl(url + sep + "userToken=" + MMKVUtils.getLoginString());
        }
        else if (mParam.getHtmlData() != null)
        {
            // A null base URL makes relative references in the HTML resolve against about:blank.
            mWebview.loadDataWithBaseURL(null, mParam.getHtmlData(), "text/html;charset=UTF-8", "UTF-8", null);
        }


    }

    public static void login(Context context)
    {
        startWeb(context,BaseUrl + "#/login",null);
    }

    public static void openTest(Context context,String id)
    {
        // The id is concatenated without URL encoding, and a null id becomes the text "null".
        startWeb(context,BaseUrl + "#/test-intro?id=" + id,null);
    }

    public static void openHomeWork(Context context,String id)
    {
        startWeb(context,BaseUrl + "#/examquestion?id=" + id,null);
    }

    /**
     * A null url starts nothing. The intent targets WebViewActivity and is filled with
     * WebViewActivity.Param. FLAG_ACTIVITY_SINGLE_TOP hands the intent to an instance already on
     * top instead of creating another.
     */
    public static void startWeb(Context context,String url,String title)
    {
        if (url == null)
        {
            return ;
        }

        Intent intent = new Intent(context , WebViewActivity.class);
        WebViewActivity.Param param = new WebViewActivity.Param(url);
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

        Intent intent = new Intent(context , WebViewActivity.class);
        WebViewActivity.Param param = new WebViewActivity.Param();
        param.setHtmlData( htmlData);
        param.setTitle( title);
        intent.putExtra("extra_param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    /**
     * Launch arguments read back in onCreate from the "extra_param" extra; initUI uses weburl
     * first and htmlData only when weburl is null.
     */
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

    public static void closeWebView()
    {
        WebViewActivitys activity = activityMap.get("web");
        if (activity != null)
            activity.finish();

    }

    /**
     * Empties the saved bundle after super wrote it, so a recreated activity restores no view
     * state and reloads from its intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.clear();
    }
}
