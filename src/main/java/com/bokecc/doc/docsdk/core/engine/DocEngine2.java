/*
 * Drives a DocView for one document scene. prepare records the scene and URL, picks the effective
 * web mode, adds the web view, starts loading it with the callback, and then adds the cover view.
 * Later calls forward encoded data or display settings to the DocView, many with logging and some
 * with a DocReportUtils report. Until prepare runs, scene is null and is passed as such to the
 * DocView. The page-change mode decides which paging call acts, and the stored URL lets
 * resetCurrentWebView reload the last one.
 */
package com.bokecc.doc.docsdk.core.engine;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.report.Logger2;
import com.bokecc.doc.docsdk.ui.CoverView;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

/**
 * 文档引擎
 */
public class DocEngine2 {

    private static final String TAG = "a";

    /**
     * Starts in NORMAL_MODE, changes only through setPageChangeMode, and is read by changePage and
     * freeChangePage to decide which of them acts.
     */
    private SwitchType pageChangeMode = SwitchType.NORMAL_MODE;

    /**
     * Final and set in the constructor; every method that uses it returns early when it is null,
     * so a null view makes those calls do nothing.
     */
    private final DocView docView;

    /**
     * Last URL given to prepare or a non-empty resetWebView; resetCurrentWebView reloads it and
     * does nothing while it is null or empty.
     */
    private String currentUrl;

    private boolean webMode;

    private Handler handler;
    /**
     * Scene from prepare, passed to the DocView with page, draw and animation data.
     */
    private SceneType scene;

    public DocEngine2(DocView docView, Handler handler) {
        this.docView = docView;
        this.handler = handler;
    }

    public void prepare(SceneType scene, String url, int timeout, boolean webMode, DocEngineCallback callback) {
        // 这里判断 docView 是否初始化
        if (null == docView) {
            Logger2.logError(TAG, "DocEngine is not init");
            return;
        }

        Logger2.logInfo(TAG, "[prepare]  [scene=" + scene + ", url=" + url + ", timeOut=" + timeout + "]");

        if (null == docView) {
            throw new IllegalStateException("DocView is not set");
        }
        currentUrl = url;
        this.scene = scene;
        // Local replay never uses web mode, whatever the caller passes: with scene LOCAL_REPLAY
        // and webMode true, the report gets 0 and addWebView gets false.
        if(scene == SceneType.LOCAL_REPLAY){
            this.webMode = false;
        }else {
            this.webMode = webMode;
        }
        // The report receives the scene's integer value and the effective web mode as 1 or 0.
        DocReportUtils.reportDocPrepare(scene.value, url, this.webMode ? 1 : 0);

        // The web view is added before it is asked to load, and the cover view is added only after
        // loading has been started.
        docView.addWebView(this.webMode);

        docView.loadWebView(url, timeout, callback);

        docView.addCoverView();
    }

    public void cacheHistory(String encodeData) {
        if (docView == null)
            return;
        docView.cacheHistoryDraws(encodeData);
    }

    /**
     * Pushed page changes are dropped in FREE_MODE before any report is sent; otherwise they are
     * reported and passed on with the stored scene.
     */
    public void changePage(String data) {
        Logger2.logInfo(TAG, "[doPageChange]  [jsonStr=" + data + "]");
        if (pageChangeMode == SwitchType.FREE_MODE) {
            Logger2.logError(TAG, "[doPageChange] docModeType=FREE_MODE");
            return;
        }

        if (docView == null) {
            Logger2.logError(TAG, "[doPageChange] docView==null");
            return;
        }
        DocReportUtils.reportDocPageChange(data);
        docView.onChangePage(scene, data);
    }

    /**
     * Reports the data before checking the mode, so it is reported even when ignored; returns
     * false in NORMAL_MODE or with no view, and true once the change is passed on.
     */
    public boolean freeChangePage(String data) {
        Logger2.logInfo(TAG, "[doPageFreeChange]  [jsonStr=" + data + "]");
        DocReportUtils.reportDocFreePageChange(data);
        if (pageChangeMode == SwitchType.NORMAL_MODE) {
            return false;
        }
        if (docView == null)
            return false;
        docView.onChangePage(scene, data);
        return true;
    }

    public void reloadDraw(String encodeData) {
        if (docView == null)
            return;
        docView.doReloadDraw(encodeData);
    }

    /**
     * A null or empty URL is ignored and leaves currentUrl unchanged; otherwise the URL becomes
     * the current one before the reset.
     */
    public void resetWebView(String url) {
        Logger2.logInfo(TAG, "[doResetWebView]  [url=" + url + "]");
        if (docView == null)
            return;
        if (TextUtils.isEmpty(url))
            return;
        currentUrl = url;
        docView.resetWebView(url);
    }

    public void setWebViewBackground(String backgroundColor) {
        Logger2.logInfo(TAG, "[doSetWebViewBackground]  [color=" + backgroundColor + "]");
        if (docView == null)
            return;
        DocReportUtils.reportDocSetBackground(backgroundColor);

        // The cover takes the colour first; Color.parseColor throws IllegalArgumentException for
        // an unknown colour name, and then the DocView's background is not set.
        View coverView = docView.getCoverImage();
        if (coverView != null) {
            coverView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        docView.setBackgroundColor(backgroundColor);
    }

    public void cacheAndDraw(String encodeData) {
        if (docView == null)
            return;
        docView.onCacheAndDraw(scene,encodeData);
    }

    public void resetDpLoading() {
        Logger2.logInfo(TAG, "[doResetDPLoading]");
        if (docView == null)
            return;
        DocReportUtils.reportDocDpReload();
        docView.docLoadingReset();
    }

    public void resizeDp() {
        Logger2.logInfo(TAG, "[resizeDP]");
        if (docView == null)
            return;
        DocReportUtils.reportDocDpResize();
        docView.dpResize();
    }

    public void setDocFitWidth(boolean docFitWidth) {
        Logger2.logInfo(TAG, "[setDocFitWidth]  [docFitWidth=" + docFitWidth + "]");
        if (docView == null)
            return;
        // Fit width is reported as 1 or 0, applied to the DocView, and then copied to the cover
        // when one exists.
        DocReportUtils.reportDocSetFitWidth(docFitWidth?1:0);
        docView.setFitWidth(docFitWidth);
        CoverView cover = docView.getCoverImage();
        if (null != cover)
            cover.setDocFitWidth(docFitWidth);
    }

    /**
     * Only the DocView is released; currentUrl, scene and the page-change mode keep their values.
     */
    public void release() {
        Logger2.logInfo(TAG, "[release]");
        if (docView == null)
            return;
        docView.release();
    }

    public void resetCurrentWebView() {
        Logger2.logInfo(TAG, "[doResetWebView]");
        if (docView == null)
            return;
        if (TextUtils.isEmpty(currentUrl))
            return;
        docView.resetWebView(currentUrl);
    }

    public void showCover(String url, boolean show) {
        Logger2.logInfo(TAG, "[doShowCover]  [url=" + url + ", enableCover=" + show + "]");

        if(docView == null)
            return;

        // The cover's image URL is set whether show is true or false.
        docView.enableCover(show);

        CoverView coverView = docView.getCoverImage();
        if (coverView != null) {
            coverView.setImageURL(url, 1000, 600);
        }
    }

    public void animationChange(String data) {
        Logger2.logInfo(TAG, "[doAnimation]  [jsonStr=" + data + "]");
        if (docView == null)
            return;
        docView.onAnimationChange(scene,data);
    }

    public void clearDoc() {
        Logger2.logInfo(TAG, "[doClearDoc]");
        if (docView == null)
            return;
        docView.clearDrawInfo();
    }

    public void enableScroll(boolean enableScroll) {
        Logger2.logInfo(TAG, "[enableScroll]  [enable=" + enableScroll + "]");
        if (docView == null)
            return;
        DocReportUtils.reportDocSetScrollable(enableScroll?1:0);
        docView.setScrollable(enableScroll);
    }

    public void setDocScaleType(ScaleType scaleType) {
        Logger2.logInfo(TAG, "[setDocScaleType]  [scaleType=" + scaleType + "]");
        if (docView == null)
            return;
        // A null scale type is not reported but is still passed to the DocView at the end.
        if (scaleType != null) {
            DocReportUtils.reportDocSetScaleType(scaleType.toString());
        }

        // Maps the scale type to the cover's own scale type; any other type leaves the cover
        // unchanged.
        CoverView coverView = docView.getCoverImage();
        if (coverView != null) {
            if (scaleType == ScaleType.FIT_XY) {
                if (coverView != null)
                    coverView.setScaleType(CoverView.FIT_XY);

            } else if (scaleType == ScaleType.CROP_CENTER) {
                if (coverView != null)
                    coverView.setScaleType(CoverView.CROP_CENTER);
            } else if (scaleType == ScaleType.CENTER_INSIDE) {
                if(coverView != null)
                    coverView.setScaleType(CoverView.CENTER_INSIDE);
            }

            // Layout is requested whenever a cover exists, even when no branch above changed its
            // scale type.
            if (coverView != null)
                coverView.requestLayout();

        }

        docView.setScaleType(scaleType);
    }

    /**
     * Takes effect on the next paging call; a stored null matches neither NORMAL_MODE nor
     * FREE_MODE, so both changePage and freeChangePage then pass data on.
     */
    public void setPageChangeMode(SwitchType switchType) {
        Logger2.logInfo(TAG, "[setPageChangeMode]  [mode=" + switchType + "]");
        pageChangeMode = switchType;
    }
}
