/*
 * Hosts a JavaScript document framework (called dp in the code) inside an smtt WebView and drives
 * it from Java. Commands such as page changes, animations, drawings and CSS become JavaScript
 * calls injected through evaluateJs. The page reports progress back through the
 * @JavascriptInterface methods, which are registered under the name android. loadDpFramework loads
 * the framework URL and arms a timeout that DocWebViewClient cancels when the page finishes;
 * dpLoadCompleteCallback then replays the last page, animation and reload drawings held in fields.
 * Page and parent sizes feed handleScaleTypeChange and onMeasure, which scale or resize the view
 * for FIT_XY and CROP_CENTER. Work goes to the supplied Handler when one was given, else to the
 * view's own queue, and results reach a DocEngineCallback and a DocViewEventListener.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.bokecc.doc.docsdk.core.DocViewEventListener;
import com.bokecc.doc.docsdk.core.DocWebView2;
import com.bokecc.doc.docsdk.core.engine.DocEngineCallback;
import com.bokecc.doc.docsdk.report.DocEnvironment;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.report.Logger2;
import com.bokecc.sdk.mobile.live.doc.ScaleType;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description：腾讯X5WebView
 */
public class X5DocWebView extends com.tencent.smtt.sdk.WebView implements DocWebView2 {

    private static final String TAG = "X5DocWebView";

    /**
     * CSS color pushed into the page by setBackgroundColor; dpLoadCompleteCallback re-sends it
     * after every framework load, so a color set before loading still takes effect.
     */
    private String backgroundColor = "#ffffff";
    /**
     * Only scrollable starts true; isDocFitWidth starts false. While isDocFitWidth is true,
     * setScaleType is refused, handleScaleTypeChange resets the scale to 1 and CROP_CENTER
     * measuring falls back to the default.
     */
    private boolean isDocFitWidth,scrollable = true;
    /**
     * Image sizes come from the latest page JSON in handleScaleTypeChange and persist when a page
     * omits them. Parent sizes come from the constructor, onAttachedToWindow or changeParentRect.
     * If any of the four is 0, the FIT_XY and CROP_CENTER calculations are skipped.
     */
    private int imageWidth, imageHeight, parentWidth, parentHeight;
    /**
     * Load timeout in seconds for loadDpFramework; a value of 0 or less arms no timer.
     */
    private int mTimeOut;
    private DocViewEventListener mDocViewListener;
    //记录sdk加载初始化状态
    private DocEngineCallback initEvent;
    /**
     * Starts as CENTER_INSIDE, which measures and scales like a plain view; only FIT_XY and
     * CROP_CENTER trigger custom sizing.
     */
    private ScaleType mCurrentScaleType = ScaleType.CENTER_INSIDE;
    /**
     * Null when built from XML; post, postDelayed and handleRemoveTimeOut then use the view's own
     * message queue instead.
     */
    private Handler handler;
    /**
     * Timer from the last loadDpFramework call, kept so handleRemoveTimeOut can cancel that same
     * instance.
     */
    private TimeOutRunable timeOutRunable;
    /**
     * Latest page instruction, kept with the latest animation instruction so recover,
     * docLoadingReset and the animation retry can replay them after the framework reloads.
     */
    private String currentPageJson;
    private String currentAnimationJson;
    AtomicInteger dpLoadErrorCount = new AtomicInteger(0);
    /**
     * Fires when the framework page has not finished loading within mTimeOut seconds, which
     * reports onInitTimeOut to the engine callback.
     */
    public class TimeOutRunable implements Runnable {
        public TimeOutRunable() {}

        @Override
        public void run() {
            handleInitTimeOut();
        }
    }

    /**
     * Constructor for an external Handler and a known container size; the handler is stored before
     * initializeOptions, so any later post goes to it.
     */
    public X5DocWebView(Context context, Handler handler,int parentWidth,int parentHeight) {
        super(context);
        this.handler = handler;
        initializeOptions(context);
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * Inflation constructor: the handler stays null and the parent sizes stay 0 until
     * onAttachedToWindow or changeParentRect supplies them.
     */
    public X5DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initializeOptions(context);
    }


    /**
     * 等比例计算中心对齐宽高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    private Point calcCropSize(int widthMeasureSpec,int heightMeasureSpec) {
        // Despite the parameter names, onMeasure passes plain pixel sizes, not encoded specs.
        // Returns null when any image or parent size is 0, so onMeasure falls back to default
        // measuring.
        float viewWidth = widthMeasureSpec;
        float viewHeight = heightMeasureSpec;
        if (imageWidth == 0 || imageHeight == 0 || parentWidth == 0 || parentHeight == 0) {
            return null;
        }
        float widthRatio = viewWidth * 1.0f / imageWidth;
        float heightRatio = viewHeight * 1.0f / imageHeight;
        // Scales the image by the larger of the two ratios so it covers the view and overflows in
        // one direction. Example: view 1000x500 and image 800x600 give ratios 1.25 and 0.833, so
        // the width ratio is used and the result is 1000x750.
        if (widthRatio < heightRatio) {
            //wrap高度
            return new Point((int)(imageWidth * heightRatio * 1.0f),(int)(imageHeight * heightRatio * 1.0f));
        } else {
            //wrap宽度
            return new Point((int)(imageWidth * widthRatio * 1.0f),(int)(imageHeight * widthRatio * 1.0f));
        }

    }

    /**
     * Synchronized so concurrent callers inject one script at a time. Null or empty scripts are
     * dropped. From API 21 the script goes through evaluateJavascript with no result callback;
     * below that it goes through loadUrl as a javascript: URL.
     */
    private synchronized void evaluateJs(String js) {
        if (TextUtils.isEmpty(js)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            evaluateJavascript(js, null);
        } else {
            loadUrl(js);
        }
    }

    /**
     * 将json文本转换为js参数表达式
     */
    private static String toJsArgument(String json) {
        // Parses the text as one JSON value, wraps it in a one-element array and strips the
        // brackets, which yields JSON literal text to place between call parentheses. Example:
        // {"p":1} becomes [{"p":1}] and then {"p":1}. Any failure, including a null input, is
        // logged and yields the JS literal null.
        try {
            String wrapped = new JSONArray().put(new JSONTokener(json).nextValue()).toString();
            if (wrapped != null && wrapped.length() >= 2) {
                return wrapped.substring(1, wrapped.length() - 1);
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "toJsArgument：" + e.toString());
        }
        return "null";
    }

    /**
     * Reads the optional traceId field of a callback payload for logging; empty, missing or
     * unparsable payloads give an empty string.
     */
    private String getTraceId(String json){
        if(TextUtils.isEmpty(json)) return "";
        try {
            return new JSONObject(json).optString("traceId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * dpSdk 加载失败
     */
    private void handleDpLoadFiled(){
        // Relays a framework load failure to the engine callback, if one is set.
        if (initEvent != null) {
            initEvent.onDpLoadFailed();
        }
    }

    /**
     * dpSdk 加载成功
     */
    private void handleDpLoadSuccess(){
        // Called only from the task posted by dpLoadCompleteCallback, after recover has queued the
        // cached state.
        if (initEvent != null) {
            initEvent.onDpLoadSuccess();
        }
    }

    /**
     * Init成功 加载dpSdk
     */
    private void handleInitSuccess(){
        // Reached from DocWebViewClient.checkDpLoad at most once per page load, after the timeout
        // timer has been cancelled.
        if (initEvent != null) {
            initEvent.onInitSuccess();
        }
    }

    /**
     * Init失败 加载dpSdk超时
     */
    private void handleInitTimeOut(){
        // Runs from TimeOutRunable when the timer set in loadDpFramework expires before
        // checkDpLoad cancels it.
        Logger2.logInfo(TAG,"handleInitTimeOut?");
        if (initEvent != null) {
            initEvent.onInitTimeOut();
        }
    }

    /**
     * 移除webViewLoad的TimeOut计时
     */
    private void handleRemoveTimeOut(){
        // Removes the timer from the queue postDelayed used: the external handler when present,
        // otherwise the view's queue. Does nothing if no timer was ever scheduled.
        if(getContext() == null) return;
        if(timeOutRunable != null){
            Logger2.logInfo(TAG,"[handleRemoveTimeOut]  []");
            if(handler != null){
                handler.removeCallbacks(timeOutRunable);
            }else{
                removeCallbacks(timeOutRunable);
            }
        }
    }



    /**
     * 处理quesFit切换模式
     */
    private String handleScaleTypeChange(String instruction){
        // Null or empty input is returned as is, with no scale change.
        if(TextUtils.isEmpty(instruction)) return instruction;

        // Sizes may sit in a nested value object, at the top level, or both. The top-level fields
        // are read last, so they win. An absent field leaves the previous page's size in place.
        JSONObject page = null;
        try {
            page = new JSONObject(instruction);
            if(page.has("value")){
                JSONObject value = page.getJSONObject("value");

                if(value.has("width")){
                    imageWidth = value.getInt("width");
                }
                if(value.has("height")){
                    imageHeight = value.getInt("height");
                }
            }
            if(page.has("width")){
                imageWidth = page.getInt("width") ;
            }
            if(page.has("height")){
                imageHeight = page.getInt("height") ;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and returned unchanged, and the current scale is left
            // untouched.
            Logger2.logError(TAG, "changePage：" + e.toString()) ;
            return instruction;
        }

        // FIT_XY stretches along one axis only. Example: parent 1000x500 and image 800x600 give
        // widthRatio 1.25 and heightRatio 0.833. Since widthRatio is not smaller, scaleX becomes
        // 1000 / (800 * 0.833) = 1.5 and scaleY becomes 1, so the height-fitted content is
        // stretched to full width.
        if(mCurrentScaleType == ScaleType.FIT_XY && !isDocFitWidth){

            // While any size is still 0, the current scale is kept instead of dividing by zero.
            if(imageWidth != 0 && imageHeight != 0 && parentWidth != 0 && parentHeight != 0) {
                float widthRatio = parentWidth * 1.0f / imageWidth;
                float heightRatio = parentHeight * 1.0f / imageHeight;

                if (widthRatio < heightRatio) {
                    setScaleY(parentHeight / (imageHeight * widthRatio));
                    setScaleX(1);
                } else {
                    setScaleX(parentWidth / (imageWidth * heightRatio));
                    setScaleY(1);
                }
            }
        }else if(mCurrentScaleType == ScaleType.CROP_CENTER && !isDocFitWidth){
            //放大/缩小倍数＝view的宽度（高度）／图片的宽度（高度）
            if(imageWidth != 0 && imageHeight != 0 && parentWidth != 0 && parentHeight != 0) {
                // CROP_CENTER scales the view uniformly by the larger ratio so the content covers
                // the parent; with the sizes in the FIT_XY example, both scales become 1.25.
                float widthRatio = parentWidth * 1.0f / imageWidth;
                float heightRatio = parentHeight * 1.0f / imageHeight;
                if(widthRatio < heightRatio){
                    setScaleX(heightRatio);
                    setScaleY(heightRatio);
                }else{
                    setScaleX(widthRatio);
                    setScaleY(widthRatio);
                }
            }
        }else{
            // CENTER_INSIDE, any other type, or fit-width mode resets both scales to 1.
            setScaleY(1);
            setScaleX(1);
        }

        // Returns the reparsed JSON text; changePage, changeParentRect and setScaleType call this
        // only for its scale side effects.
        return page.toString();
    }

    private void initializeOptions(final Context context) {
        int api = Build.VERSION.SDK_INT;
        this.setScrollBarStyle(com.tencent.smtt.sdk.WebView.SCROLLBARS_INSIDE_OVERLAY);
        if (api >= Build.VERSION_CODES.O) {
            this.setRendererPriorityPolicy(2, true);
        }
        com.tencent.smtt.sdk.WebSettings ws = this.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setTextZoom(100);
        ws.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE);
        //开启cookie
        com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptCookie(true);
        //混合级别:https和HTTP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this,true);
        }
        // One DocWebViewClient instance is shared with the chrome client, so both page-finished
        // and 100 percent progress feed the same load-finished flag.
        DocWebViewClient docWebViewClient = new DocWebViewClient(this);
        this.setWebViewClient(docWebViewClient);
        this.setWebChromeClient(new DocWebChromeClient(this,docWebViewClient));
        //js->java回调
        this.addJavascriptInterface(this, "android");
    }


    /**
     * Tracks the loading of the framework page and reports load errors. It holds the view only
     * weakly, so the client does not keep a released view alive.
     */
    private static class DocWebViewClient extends com.tencent.smtt.sdk.WebViewClient {
        private static final String TAG = "X5DocWebViewClient";
        private final WeakReference<X5DocWebView> weakReference;
        //标记dpSdk加载完毕
        private AtomicBoolean isLoadFinished = new AtomicBoolean(false);
        public DocWebViewClient(X5DocWebView docWebView){
            this.weakReference = new WeakReference<>(docWebView);
        }

        /**
         * 检查页面加载完成与否
         */
        public void checkDpLoad(String url){
            // Called from onPageFinished and, at 100 percent progress, from the chrome client.
            // Whichever arrives first reports init success; later calls only cancel the timer
            // again. An empty URL cancels the timer but reports nothing.
            X5DocWebView webView = weakReference.get();
            Logger2.logInfo(TAG,"check dp load loadFinished:"+isLoadFinished);
            //销毁计时器
            if(webView != null){
                webView.handleRemoveTimeOut();
            }
            // isLoadFinished turns each page load into at most one handleInitSuccess.
            if(isLoadFinished.get()) return;
            if(!TextUtils.isEmpty(url)){
                isLoadFinished.set(true);
                if(webView != null){
                    webView.handleInitSuccess();
                }
            }

        }

        @Override
        public void onLoadResource(com.tencent.smtt.sdk.WebView view, String url) {
            Logger2.logInfo(TAG,"onLoadResource?s="+url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            Logger2.logInfo(TAG,"...onPageFinished...");
            checkDpLoad(url);
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger2.logInfo(TAG,"onPageStarted  url = " + url);
            // Re-arms the once-per-load guard so a reload through loadDpFramework can report
            // success again.
            isLoadFinished.set(false);
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Reporting is done only on API 23 and up. Any exception while reporting is caught and
            // printed.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DocReportUtils.reportDocWebviewError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                    Logger2.logError(TAG, "onReceivedError  request = " + request.getUrl() + "   error = " + error.getErrorCode() + "," +error.getDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }



        @Override
        public void onReceivedHttpError(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request, com.tencent.smtt.export.external.interfaces.WebResourceResponse response) {
            super.onReceivedHttpError(view, request, response);
            try {
                // HTTP errors are reported from API 21 up with the status code and the reason
                // phrase.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    DocReportUtils.reportDocWebviewError(request.getUrl().toString(), response.getStatusCode(), "onReceivedHttpError:" + response.getReasonPhrase());
                    Logger2.logError(TAG, "onReceivedHttpError  request = " + request.getUrl() + "   errorResponse = " + response.getStatusCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler, com.tencent.smtt.export.external.interfaces.SslError error) {
            super.onReceivedSslError(view, handler, error);
            try {
                // SSL errors are reported with the URL and the code -1.
                DocReportUtils.reportDocWebviewError(error.getUrl(), -1, "onReceivedSslError");
                Logger2.logError(TAG, "onReceivedSslError  error = " + error.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // Only logs; the loading decision is left to the superclass.
            Logger2.logInfo(TAG,"shouldOverrideUrlLoading..."+url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Logs console and dialog activity and gives checkDpLoad a second trigger through load
     * progress.
     */
    private static class DocWebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        private static final String TAG = "DocWebChromeClient";

        private final DocWebViewClient mDocWebViewClient;
        public DocWebChromeClient(X5DocWebView x5DocWebView,DocWebViewClient docWebViewClient) {
            this.mDocWebViewClient = docWebViewClient;
        }

        @Override
        public boolean onConsoleMessage(com.tencent.smtt.export.external.interfaces.ConsoleMessage consoleMessage) {
            if(consoleMessage != null){
                Logger2.logDebug(TAG, "onConsoleMessage:" + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
            Logger2.logInfo(TAG,"onJsAlert?url="+url+"&message="+message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
            Logger2.logInfo(TAG,"onJsConfirm?s="+url+"&s1="+message);
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(com.tencent.smtt.sdk.WebView view, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
            Logger2.logInfo(TAG,"onJsPrompt?url="+url+"&message="+message+"&defaultValue="+defaultValue);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int progress) {
            Logger2.logInfo(TAG, "Chrome Client onProgressChanged =" + progress);
            // At 100 percent progress the page counts as loaded, using the WebView's current URL;
            // this override does not call super.
            if (100 == progress && mDocWebViewClient != null){
                  mDocWebViewClient.checkDpLoad(view.getUrl());
            }
        }

    }



    /**
     * 加载dp
     * @param url
     */
    private void reloadDpLoading(String url){
        // Asks the loaded framework to reload with the given URL passed as a JSON literal; null is
        // ignored.
        if (url == null) {
            return;
        }
        evaluateJs(String.format("javascript:dpSliderReload(%s)",toJsArgument(url)));
    }


    /**
     * Set by the framework callbacks. isAnimDocLoadComplete gates animationChange: it is false
     * after loadDpFramework or an animation-doc error and true after
     * dpAnimateDocLoadCompleteCallback.
     */
    private AtomicBoolean isDpLoadComplete = new AtomicBoolean(false);
    private AtomicBoolean isAnimDocLoadComplete = new AtomicBoolean(false);
    /**
     * 增加动画
     * @param instruction
     */
    @Override
    public void animationChange(String instruction) {
        // Always records the latest instruction first. Before the animation doc has loaded nothing
        // is injected, and dpAnimateDocLoadCompleteCallback later replays only this latest value.
        if(instruction == null) {
            return;
        }
        currentAnimationJson = instruction;
        if(!isAnimDocLoadComplete.get()) return;
       post(new Runnable() {
           @Override
           public void run() {
               // jsBuilder is shared by every posted injection and is cleared at the start of each
               // task, so these tasks rely on running one at a time on the posting looper.
               if(jsBuilder.length() > 0) {
                   jsBuilder.setLength(0);
               }
               evaluateJs(jsBuilder.append( "javascript:animationChange(").append(toJsArgument(instruction)).append(")").toString());
               Logger2.logInfo(TAG, "evaluateJs："+jsBuilder.toString());
           }
       });

    }


    /**
     * Reusable script buffer, touched only inside tasks run through post.
     */
    private final StringBuilder jsBuilder = new StringBuilder();
    @Override
    public void cacheAndDraw(final String drawStr) {
        Logger2.logInfo(TAG,"[cacheAndDraw]  [drawStr]");
        // Null drawings are ignored; otherwise the data goes to window.cacheAndDraw as a JSON
        // literal on a later looper turn.
        if (drawStr == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                //  向webview注入js
                if(jsBuilder.length() > 0) {
                 jsBuilder.delete(0,jsBuilder.length());
                }
                evaluateJs(jsBuilder.append( "javascript:window.cacheAndDraw(").append(toJsArgument(drawStr)).append(")").toString());
            }
        });
    }

    @Override
    public void cacheHistoryDraws(final String drawDatas) {
        // Sends past drawing data to window.cacheHistoryDraws without storing it.
        if (drawDatas == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                //  向webview注入js
                if(jsBuilder.length() > 0) {
                    jsBuilder.delete(0,jsBuilder.length());
                }
                evaluateJs(jsBuilder.append( "javascript:window.cacheHistoryDraws(").append(toJsArgument(drawDatas)).append(")").toString());
            }
        });
    }

    @Override
    public void cacheReloadDraws(final String drawDatas) {
        // Unlike cacheHistoryDraws, this also stores the data, so recover can resend it once after
        // the framework reloads and then clear it.
        if (drawDatas == null) {
            return;
        }
        reloadDrawDatas = drawDatas;
        post(new Runnable() {
            @Override
            public void run() {
                //  向webview注入js
                if(jsBuilder.length() > 0) {
                    jsBuilder.delete(0,jsBuilder.length());
                }
                evaluateJs(jsBuilder.append( "javascript:window.cacheHistoryDraws(").append(toJsArgument(drawDatas)).append(")").toString());
            }
        });
    }


    /**
     * Set by each injected page change and cleared by the animation retry, which limits that retry
     * to once per page change.
     */
    private AtomicBoolean isPageChange = new AtomicBoolean(false);
    /**
     * 改变文档
     * @param instruction
     */
    @Override
    public void changePage(final String instruction) {
        // Ignores null. The scale is updated at once on the caller's thread, while the script runs
        // later through post.
        if(instruction == null) {
            return;
        }
        currentPageJson = instruction;
        handleScaleTypeChange(instruction);
        post(new Runnable() {
            @Override
            public void run() {
                if(jsBuilder.length() > 0) {
                    jsBuilder.setLength(0);
                }
                isPageChange.set(true);
                // Each page change carries a fresh UUID that is also logged, which pairs the
                // injected call with its log lines. The instruction is passed as a quoted JS
                // string, not as a parsed literal like the other commands.
                String uuid = UUID.randomUUID().toString();
                Logger2.logInfo(TAG,"changePage?uuid=" + uuid);
                evaluateJs(jsBuilder.append( "javascript:pageChange(")
                        .append(JSONObject.quote(instruction))
                        .append(",")
                        .append("'").append(uuid).append("'")
                        .append(")")
                        .toString());
                Logger2.logInfo(TAG, "evaluateJs："+jsBuilder.toString() + "###uuid=" + uuid);
            }
        });

    }

    /**
     * 调整caShow的asPercent
     */
    @Override
    public void changeParentRect(int width, int height) {
        // Only FIT_XY recomputes the scale here from the stored page; other types keep the
        // previous scale until the next page change or scale-type switch.
        parentWidth = width;
        parentHeight = height;
        if(mCurrentScaleType == ScaleType.FIT_XY){
            //动态改变scaleX，Y
            handleScaleTypeChange(currentPageJson);
        }
    }

    @Override
    public void clearDrawInfo() {
        Logger2.logInfo(TAG,"[clearDrawInfo]  []");
        // Calls window.clear in the page on a later looper turn.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.clear()");
            }
        });

    }

    /**
     * Blanks the WebView by loading about:blank, which also unloads the framework until
     * loadDpFramework runs again.
     */
    public void clearPageInfo() {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("about:blank");
            }
        });
    }

    @Override
    public void docLoadingReset() {
        Logger2.logInfo(TAG, "docLoadingReset?");
        post(new Runnable() {
            @Override
            public void run() {
                // Reloads the framework slider with the last page instruction; if no page has been
                // seen, toJsArgument passes null.
                evaluateJs(String.format("javascript:dpSliderReload(%s)",toJsArgument(currentPageJson)));
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The page script invokes these bridge callbacks, and each hands listener work to post, so it
     * runs on the handler's looper and not on the calling thread. This one reports a finished
     * animation step.
     */
    @JavascriptInterface
    public void dpAnimateCompleteCallback(final String data) {
        Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateCompleteCallback?data="+data);
        DocReportUtils.reportDocDpCallback("dpAnimateCompleteCallback", "data=" + data,true);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_COMPLETE.value);
                }
            }
        });

    }

    /**
     * Marks the animation doc ready before posting, so animationChange calls from then on inject
     * directly. The task then replays the last buffered animation and notifies the listener.
     */
    @JavascriptInterface
    public void dpAnimateDocLoadCompleteCallback(final String data) {
        Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateDocLoadCompleteCallback?data="+data);
        isAnimDocLoadComplete.set(true);
        post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(currentAnimationJson)){
                    if(jsBuilder.length() > 0) {
                        jsBuilder.setLength(0);
                    }
                    evaluateJs(jsBuilder.append( "javascript:animationChange(").append(toJsArgument(currentAnimationJson)).append(")").toString());
                    Logger2.logInfo(TAG, "evaluateJs："+jsBuilder.toString());
                }
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_COMPLETE.value);
                }
            }
        });
    }
    /**
     * Closes the animation gate again, so later animation instructions are only buffered until the
     * next successful load.
     */
    @JavascriptInterface
    public void dpAnimateDocLoadErrorCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpAnimateDocLoadErrorCallback?data="+data);
        isAnimDocLoadComplete.set(false);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_ERROR.value);
                }
            }
        });
    }

    /**
     * Reports a completed animated page to reporting and to the listener; the traceId, when
     * present, is logged for correlation.
     */
    @JavascriptInterface
    public void dpAnimateSliderCompleteCallback(final String data) {

        Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateSliderCompleteCallback?data="+data);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId))
            Logger2.logInfo(TAG, "dpAnimateSliderCompleteCallback?traceId="+traceId);
        DocReportUtils.reportDocDpCallback("dpAnimateSliderCompleteCallback", "i="+data,true);
        DocReportUtils.reportDocDpCallbackEvent("dpAnimateSliderCompleteCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_COMPLETE.value);
                }
            }
        });
    }

    /**
     * A slider timeout reaches the listener as two events: first an animation page timeout, then a
     * general page-change timeout.
     */
    @JavascriptInterface
    public void dpAnimateSliderTimeOutCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpAnimateSliderTimeOutCallback?data="+data);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId))
            Logger2.logInfo(TAG, "dpAnimateSliderTimeOutCallback?traceId="+traceId);

        DocReportUtils.reportDocDpCallback("dpAnimateSliderTimeOutCallback", "data=" + data,false);
        DocReportUtils.reportDocDpCallbackEvent("dpAnimateSliderTimeOutCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_TIMEOUT.value);
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                }
            }
        });
    }

    /**
     * Retries the last animation once if a page change has happened since the previous retry. The
     * retry still depends on the animation doc being loaded. The listener gets a step timeout in
     * every case.
     */
    @JavascriptInterface
    public void dpAnimateTimeOutCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpAnimateTimeOutCallback?data="+data);

        DocReportUtils.reportDocDpCallback("dpAnimateTimeOutCallback", "data=" + data,false);
        post(new Runnable() {
            @Override
            public void run() {
                //重试
                if(isPageChange != null && isPageChange.get() && !TextUtils.isEmpty(currentAnimationJson)){
                    Logger2.logInfo(TAG, "JavascriptInterface/dpAnimateTimeOutCallback?执行动画重试");
                    animationChange(currentAnimationJson);
                    isPageChange.set(false);
                }
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_TIMEOUT.value);
                }
            }
        });
    }

    /**
     * Image completion and whiteboard completion share one listener event,
     * DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.
     */
    @JavascriptInterface
    public void dpImageLoadCompleteCallback(final String data) {
        Logger2.logInfo(TAG, "JavascriptInterface/dpImageLoadCompleteCallback?data="+data);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId))
            Logger2.logInfo(TAG, "dpImageLoadCompleteCallback?traceId="+traceId);

        DocReportUtils.reportDocDpCallback("dpImageLoadCompleteCallback","data=" + data,true);
        DocReportUtils.reportDocDpCallbackEvent("dpImageLoadCompleteCallback",data);
        post(new Runnable() {
            @Override
            public void run() {

                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    /**
     * An image load failure maps to DOC_DP_IMAGE_PAGE_ERROR.
     */
    @JavascriptInterface
    public void dpImageLoadErrorCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpImageLoadErrorCallback?data="+data);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId))
            Logger2.logInfo(TAG, "dpImageLoadErrorCallback?traceId="+traceId);

        DocReportUtils.reportDocDpCallback("dpImageLoadErrorCallback", "data=" + data,false);
        DocReportUtils.reportDocDpCallbackEvent("dpImageLoadErrorCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_PAGE_ERROR.value);
                }
            }
        });
    }

    /**
     * Image timeouts reach the listener as the general page-change timeout.
     */
    @JavascriptInterface
    public void dpImageLoadTimeOutCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpImageLoadTimeOutCallback?data="+data);

        DocReportUtils.reportDocDpCallback("dpImageLoadTimeOutCallback","data=" + data,false);
        DocReportUtils.reportDocDpCallbackEvent("dpImageLoadErrorCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                }
            }
        });
    }

    /**
     * Signals that the framework finished loading. The posted task first restores the background
     * color and, through recover, the cached state. It then notifies the engine callback and
     * finally the listener, so the replayed page, animation and drawings are already queued before
     * either is told.
     */
    @JavascriptInterface
    public void dpLoadCompleteCallback(final String data) {
        Logger2.logInfo(TAG, "JavascriptInterface/dpLoadCompleteCallback?data="+data);
        isDpLoadComplete.set(true);
        DocReportUtils.reportDocDpCallback("dpLoadCompleteCallback", "",true);
        DocReportUtils.reportDocDpCallbackEvent("dpLoadCompleteCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(backgroundColor);
                recover();
                handleDpLoadSuccess();
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_COMPLETE.value);
                }
            }
        });

    }

    /**
     * Replays cached state after a framework load. It resends the last page (a no-op if there is
     * none) and the last animation if any. Pending reload drawings are sent and then cleared, so
     * they replay once.
     */
    public void recover(){
        Logger2.logInfo(TAG,"[recover]  []");
        changePage(currentPageJson);
        if(!TextUtils.isEmpty(currentAnimationJson))
        animationChange(currentAnimationJson);
        if(!TextUtils.isEmpty(reloadDrawDatas)){
            Logger2.logInfo(TAG,"recover?reloadDrawDatas");
            cacheHistoryDraws(reloadDrawDatas);
            reloadDrawDatas = "";
        }
    }

    /**
     * Framework load failure: notifies the engine callback, then the listener with
     * DOC_DP_LOAD_ERROR.
     */
    @JavascriptInterface
    public void dpLoadErrorCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpLoadErrorCallback?data="+data);

        DocReportUtils.reportDocDpCallback("dpLoadErrorCallback", data,false);
        DocReportUtils.reportDocDpCallbackEvent("dpOnErrorCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                handleDpLoadFiled();
                if(mDocViewListener != null){
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_ERROR.value);
                }
            }
        });
    }

    /**
     * Only logs; no listener or callback is notified.
     */
    @JavascriptInterface
    public void dpOnErrorCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpOnErrorCallback?data="+data);
    }

    @Override
    public void dpResize() {
        // Calls window.resize in the page on a later looper turn.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.resize()");
            }
        });
    }

    /**
     * Shares the image completion event with dpImageLoadCompleteCallback.
     */
    @JavascriptInterface
    public void dpWhiteBoardCompleteCallback(final String data) {
        Logger2.logInfo(TAG, "JavascriptInterface/dpWhiteBoardCompleteCallback?data="+data);

        DocReportUtils.reportDocDpCallback("dpWhiteBoardCompleteCallback","data=" + data,true);
        DocReportUtils.reportDocDpCallbackEvent("dpWhiteBoardCompleteCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    /**
     * Whiteboard failures map to DOC_DP_WHITEBOARD_ERROR.
     */
    @JavascriptInterface
    public void dpWhiteBoardErrorCallback(final String data) {
        Logger2.logError(TAG, "JavascriptInterface/dpWhiteBoardErrorCallback?data="+data);

        DocReportUtils.reportDocDpCallback("dpWhiteBoardErrorCallback", "data=" + data,false);
        DocReportUtils.reportDocDpCallbackEvent("dpWhiteBoardErrorCallback",data);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_WHITEBOARD_ERROR.value);
                }
            }
        });
    }

    @Override
    public void loadDpFramework(String url) {
       Logger2.logInfo(TAG,"[loadDpFramework]  [dpUrl="+url+"]");
        DocEnvironment.init();
        DocReportUtils.reportDocLoadUrl(url);
        //加载dp框架
        isAnimDocLoadComplete.set(false);
        loadUrl(url);
        //启动超时
        if(mTimeOut > 0) {
            handleRemoveTimeOut();
            Logger2.logDebug(TAG, "postDelayed(timeOutRunable, mTimeOut * 1000)");
            postDelayed(timeOutRunable = new TimeOutRunable(), mTimeOut * 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Takes the parent's current size as the fit area. Before the parent has been laid out
        // these are 0, which disables the scale calculations until changeParentRect supplies real
        // sizes.
        if(getParent() != null){
            parentHeight = ((ViewGroup)getParent()).getHeight();
            parentWidth = ((ViewGroup)getParent()).getWidth();
        }
        Logger2.logInfo(TAG,"onAttachedToWindow:parentHeight:"+parentHeight+",parentWidth:"+parentWidth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When scrolling is disabled, every touch is intercepted and onTouchEvent then returns
        // false without calling super, so no touch reaches the web content.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        return true;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // CROP_CENTER with known sizes measures the view exactly at the covering size from
        // calcCropSize, which is larger than the offered size along one axis. FIT_XY forces
        // exactly the offered size whatever the spec mode. Everything else uses default measuring.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if(mCurrentScaleType == ScaleType.CROP_CENTER){
            Point param = calcCropSize(width, height);
            if(param != null && !isDocFitWidth){
                super.onMeasure(MeasureSpec.makeMeasureSpec(param.x, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(param.y, MeasureSpec.EXACTLY));
            }else{
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }else if(mCurrentScaleType == ScaleType.FIT_XY){
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        if (scrollable) {
            // When scrolling is enabled, each touch-down triggers performClick before normal
            // WebView handling.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                performClick();
            }
            return super.onTouchEvent(e);
        }
        return false;

    }

    @Override
    public boolean post(Runnable runnable) {
        // Routes all posted work, including JavaScript injection and listener notification, to the
        // external handler when one was supplied, else to the view's queue.
        if (handler != null) {
            return handler.post(runnable);
        } else {
            return super.post(runnable);
        }
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delay) {
        if (handler != null) {
            return handler.postDelayed(runnable, delay);
        } else {
            return super.postDelayed(runnable, delay);
        }
    }

    /**
     * Drawing data from cacheReloadDraws awaiting replay by recover; it becomes empty once
     * replayed.
     */
    private String reloadDrawDatas = "";

    @Override
    public void release() {
        // Teardown order: switch to a software layer, stop loading, drop children and the chrome
        // client, clear the cache, detach from the parent, and destroy last. The view cannot be
        // used after this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.stopLoading();
        this.removeAllViews();
        this.setWebChromeClient(null);
        // 清除网页访问留下的缓存
        this.clearCache(true);

        try {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 销毁
        this.destroy();
    }


    @Override
    public void resetWebView(String url) {
        // Reloads the framework from scratch, exactly as loadDpFramework does, including a fresh
        // timeout.
        Logger2.logInfo(TAG, "[resetWebView]  [url=" + url + "]");
        loadDpFramework(url);
    }

    @Override
    public void setBackgroundColor(final String backgroundColor) {
        this.backgroundColor = backgroundColor;
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.setDocCss(" + JSONObject.quote("background-color:" + X5DocWebView.this.backgroundColor + ";\n")
                        + " +\n"
                        + "\"display:inline-block;\")");
            }
        });

    }

    @Override
    public void setCallBack(DocEngineCallback event) {
       // Without a callback set, init success, timeout and dp load results are dropped, so set it
       // before loadDpFramework.
       initEvent = event;
    }

    @Override
    public void setDocFitWidth(boolean isFitWidth) {
        // Takes effect on the next page change, scale-type switch or measure; while it is true,
        // setScaleType is refused.
        isDocFitWidth = isFitWidth;
    }

    @Override
    public void setDocViewListener(DocViewEventListener listener) {
        mDocViewListener = listener;
    }

    @Override
    public void setHistoryMeta(final String meta) {
        // Passes history metadata to window.resetWithMeta as a JSON literal; null becomes the
        // literal null.
        post(new Runnable() {
            @Override
            public void run() {
                //  向webview注入js
                if(jsBuilder.length() > 0) {
                    jsBuilder.setLength(0);
                }
                evaluateJs(jsBuilder.append( "javascript:window.resetWithMeta(").append(toJsArgument(meta)).append(")").toString());
            }
        });
    }

    @Override
    public void setScaleType(ScaleType type) {
        // Ignored while fit-width is on or when the type is unchanged. Otherwise the scale is
        // recomputed from the last page, and a layout is requested so onMeasure applies the new
        // sizing.
        DocEnvironment.init();
        if(isDocFitWidth){
            Logger2.logInfo(TAG,"setScaleType warning ->isDocFitWidth:true");
            return;
        }
        if(type == mCurrentScaleType) return;
        mCurrentScaleType = type;
        handleScaleTypeChange(currentPageJson);
        //强制刷新
        requestLayout();
    }

    @Override
    public void setScrollable(boolean scrollable) {
        // Read on every touch by onInterceptTouchEvent and onTouchEvent.
        this.scrollable = scrollable;
    }

    @Override
    public void setTimeOut(int n) {
        // Seconds; read only when loadDpFramework next runs.
        mTimeOut = n;
    }

    @Override
    public View getWebView() {
        // This view is itself the WebView returned to callers.
        return this;
    }

}
