/*
 * Sets up a JS-bridge web view and loads one page into it, with the user's login token added to
 * the address. startWeb wraps the address and title in a Param and sends it as an extra. onCreate
 * only reads the Param back; the web view is configured and the page loaded later, in initUI.
 */
package com.galnevex.studyplatform.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import wendu.dsbridge.DWebView;

/**
 * Web screen on the X5 web view with the JS bridge. It shows the page of the Param in the extra
 * "extra_param" under its title. initUI runs once the subclass's onCreate has finished, so a
 * subclass may read its own extras first and then add its bridge objects in initUI.
 */
@ContentView(R.layout.activity_web_view_x5)
public class WebViewX5Activity extends BaseActivity {
    @ViewInject(R.id.title)
    protected CommonTitleView titleView;
    @ViewInject(R.id.webview)
    protected DWebView mWebview;
    private Param mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Stays null when the screen was opened without the extra; initUI then stops after
        // configuring the web view.
        mParam = (Param) getIntent().getSerializableExtra("extra_param");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initUI();
    }

    protected void initUI() {
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        // Each link is loaded in this same web view and true is returned, so navigation stays in
        // this view.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (mParam == null) {
            return;
        }
        // The title view is made visible only when a title was given.
        if (mParam.getTitle() != null) {
            titleView.setTitle(mParam.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }
        if (mParam.getWeburl() != null) {
            String url = mParam.getWeburl();
            // The separator depends on whether the address already has a query: page.html becomes
            // page.html?userToken=<token>, while page.html?id=3 becomes
            // page.html?id=3&userToken=<token>.
            mWebview.loadUrl(url + (url.contains("?") ? "&" : "?") + "userToken=" + MMKVUtils.getLoginString());
        }
    }

    public static void startWeb(Context context, String url, String title) {
        // A null address starts nothing.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewX5Activity.class);
        Param param = new Param(url);
        param.setTitle(title);
        intent.putExtra("extra_param", param);
        // With SINGLE_TOP, an instance already at the top of its task is reused instead of a
        // second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Carries the address and title through the intent; the address is fixed at construction and
     * only the title can be set later.
     */
    public static class Param extends BaseObject {
        private String weburl;
        private String title;

        public Param(String url) {
            weburl = url;
        }

        public String getWeburl() {
            return weburl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
