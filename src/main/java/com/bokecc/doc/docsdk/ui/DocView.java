/*
 * Hosts one document web view inside a RelativeLayout and passes document engine events and
 * settings through to it. Settings such as background colour, scale type, scrolling and the event
 * listener are kept in fields, so a web view built later by addWebView receives them and an
 * existing one is updated at once. Replay events reach the web view directly. Other scenes'
 * drawing, and in normal mode their page and animation changes, go through post so they run on the
 * optional Handler or the view's own queue. Every forwarding call is a no-op until addWebView has
 * created the web view, and again after release. An optional cover view is shown on detach and
 * hidden one second after reattach.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.doc.docsdk.bean.RoomDocInfo;
import com.bokecc.doc.docsdk.core.DocViewEventListener;
import com.bokecc.doc.docsdk.core.DocWebView2;
import com.bokecc.doc.docsdk.core.IDocView;
import com.bokecc.doc.docsdk.core.engine.DocEngineCallback;
import com.bokecc.doc.docsdk.core.engine.DocEngineListener;
import com.bokecc.doc.docsdk.core.impl.DocWebViewFactory;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.report.Logger2;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocView extends RelativeLayout implements IDocView, DocEngineListener {
    private final static String TAG = DocView.class.getSimpleName();

    /**
     * The single current web view: null before addWebView and after release, so every method that
     * uses it checks for null first.
     */
    private DocWebView2 docWebView;
    private TextView textView;
    private CoverView mCoverImage;

    private boolean isEnableX5;
    private boolean isEnableCover;
    private boolean isLocalPlayMode;

    /**
     * Background colour, scale type, scroll flag and listener are cached here so addWebView can
     * apply them to a web view created after the setters were called.
     */
    private String mBackgroundColor;
    private com.bokecc.sdk.mobile.live.doc.ScaleType mScaleType;
    private boolean mScrollable = true;
    private DocViewEventListener mDocViewListener;
    /**
     * When non-null, post, postDelayed and removeCallbacks go through this Handler instead of the
     * view's own message queue.
     */
    private Handler mHandler;

    /**
     * Size from the last layout pass that changed the bounds; passed to the factory, so a web view
     * added before the first layout gets 0 by 0.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Arguments of the most recent page change, set by onChangePage and by a successful parse in
     * onLoadHistoryMeta.
     */
    private String lastDocChangeInfo = null;
    /**
     * Live page and animation changes are applied only while this is NORMAL_MODE; onFreeChangePage
     * works only when it is not.
     */
    private SwitchType docModeType = SwitchType.NORMAL_MODE;
    /**
     * Hides the cover; posted one second after the view is attached to a window.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCoverImage != null) {
                getCoverImage().setVisibility(GONE);
            }
        }
    };

    public DocView(Context context) {
        super(context);
        initViews(context);
    }

    public DocView(Context context, Handler mHandler) {
        super(context);
        this.mHandler = mHandler;
        initViews(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * No constructor sets isEnableX5 before this runs, so the logged value is always the field
     * default, false.
     */
    private void initViews(Context context) {
        Logger2.logInfo(TAG, "[initViews]  [isEnableX5=" + isEnableX5 + "]");
    }

    /**
     * A null or empty url is ignored, as is any url while no web view exists.
     */
    private void loadDpFramework(String url) {
        Logger2.logDebug(TAG, "loadDpFramework mWebView = null ? " + (docWebView == null));
        if (docWebView != null && !TextUtils.isEmpty(url)) {
            docWebView.loadDpFramework(url);
        }
    }

    /**
     * Null data logs an error; non-null data with no web view is dropped without a log.
     */
    private void showHistoryDocData(String data) {
        if (data != null) {
            Logger2.logInfo(TAG, "show history doc data. historyDocData " + Thread.currentThread());
            if (docWebView != null) {
                docWebView.setHistoryMeta(data);
            }
        } else {
            Logger2.logError(TAG, "showHistoryDocData historyDocData is null or mWebView is null");
        }
    }

    /**
     * Any previous cover is removed first, so at most one cover is a child. The new one starts
     * hidden and is shown only by onDetachedFromWindow when covers are enabled.
     */
    public void addCoverView() {
        if (getContext() == null) return;
        if (mCoverImage != null) removeView(mCoverImage);
        mCoverImage = new CoverView(getContext());
        mCoverImage.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        this.addView(mCoverImage, layoutParams);
        mCoverImage.setVisibility(GONE);
    }

    /**
     * In local play mode the X5 request is forced off before it is stored. The flag is stored even
     * if the context is null and nothing is built.
     */
    public void addWebView(boolean enableX5) {
        if (isLocalPlayMode) enableX5 = false;
        this.isEnableX5 = enableX5;
        if (getContext() == null) return;
        // A failed release is only logged; docWebView is then replaced anyway at the assignment
        // below.
        if (docWebView != null) {
            try {
                docWebView.release();
                docWebView = null;
            } catch (Exception e) {
                Logger2.logError(TAG, "release error");
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The factory chooses the web view type from enableX5 and gets the last laid-out size;
        // cached settings are then applied before the view is added.
        DocWebView2 webView = new DocWebViewFactory().createDocWebView(getContext(), mHandler, mWidth, mHeight, enableX5);
        webView.setScrollable(mScrollable);
        if (mDocViewListener != null) {
            webView.setDocViewListener(mDocViewListener);
        }
        if (mBackgroundColor != null) {
            webView.setBackgroundColor(mBackgroundColor);
        }
        if (mScaleType != null) {
            webView.setScaleType(mScaleType);
        }
        webView.setLayoutParams(params);
        docWebView = webView;

        // The child added to the layout is the wrapper's underlying widget, not the DocWebView2
        // object itself.
        addView(docWebView.getWebView());
        if (textView != null) {
            textView.bringToFront();
        }
    }

    @Override
    public void cacheHistoryDraws(String caches) {
        if (docWebView != null) {
            docWebView.cacheHistoryDraws(caches);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only the two concrete web view types can be captured; any other type, or a picture with zero
     * width or height, returns null. RGB_565 uses 2 bytes per pixel, so a 1000 by 800 picture
     * needs about 1.6 MB.
     */
    @Override
    public Bitmap captureBitmap() {
        Bitmap bitmap = null;
        if (docWebView != null) {
            if (docWebView instanceof DocWebView) {
                Picture p = ((DocWebView) docWebView).capturePicture();
                int width = p.getWidth();
                int height = p.getHeight();
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas c = new Canvas(bitmap);
                    p.draw(c);
                }
            } else if (docWebView instanceof X5DocWebView) {
                Picture p = ((X5DocWebView) docWebView).capturePicture();
                int width = p.getWidth();
                int height = p.getHeight();
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas c = new Canvas(bitmap);
                    p.draw(c);
                }
            }
        }
        return bitmap;
    }

    public void clearDrawInfo() {
        if (docWebView != null) {
            docWebView.clearDrawInfo();
        }
    }

    public void doReloadDraw(String draw) {
        if (docWebView != null) {
            docWebView.cacheReloadDraws(draw);
        }
    }

    public void docLoadingReset() {
        if (docWebView != null) {
            docWebView.docLoadingReset();
        }
    }

    public void dpResize() {
        if (docWebView != null) {
            docWebView.dpResize();
        }
    }

    public void enableCover(boolean enable) {
        isEnableCover = enable;
    }

    public CoverView getCoverImage() {
        return mCoverImage;
    }

    /**
     * Timeout and callback are set before loading so events from this load reach the callback.
     */
    public void loadWebView(String url, int time, DocEngineCallback javaBridge) {
        if (docWebView != null) {
            docWebView.setTimeOut(time);
            docWebView.setCallBack(javaBridge);
            docWebView.loadDpFramework(url);
        }
    }

    /**
     * The change is reported in every case. Replay applies it immediately, while other scenes post
     * it, and only in normal mode.
     */
    @Override
    public void onAnimationChange(final SceneType playScene, final String json) {
        DocReportUtils.reportDocAnimChange(json);
        if (playScene == SceneType.REPLAY) {
            if (docWebView != null) {
                docWebView.animationChange(json);
            }
        } else {
            if (docModeType == SwitchType.NORMAL_MODE) {
                // The null check is repeated inside the runnable because release may clear
                // docWebView before the posted task runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (docWebView != null) {
                            docWebView.animationChange(json);
                        }
                    }
                });
            }
        }
    }

    /**
     * Live drawing is posted and drawn; replay drawing is cached as history. Any other scene is
     * ignored, and the document mode is not checked here.
     */
    @Override
    public void onCacheAndDraw(final SceneType playScene, final String caches) {
        if (playScene == SceneType.LIVE) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (docWebView != null) {
                        docWebView.cacheAndDraw(caches);
                    }
                }
            });
        } else if (playScene == SceneType.REPLAY) {
            if (docWebView != null) {
                docWebView.cacheHistoryDraws(caches);
            }
        }
    }

    @Override
    public void onChangePage(final SceneType playScene, final String args) {
        Logger2.logInfo(TAG, "[onChangePage]  [playScene=" + playScene + ", json=" + args + "]");
        // Recorded before the mode check, so it is kept even when a free-mode view drops the
        // change.
        lastDocChangeInfo = args;
        if (playScene == SceneType.REPLAY) {
            if (docWebView != null) {
                docWebView.changePage(args);
            }
        } else {
            if (docModeType == SwitchType.NORMAL_MODE) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (docWebView != null) {
                            docWebView.changePage(args);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClearDrawInfo() {
        DocReportUtils.reportDocWindowClear();
        clearDrawInfo();
    }

    @Override
    public void onDocReload() {
    }

    /**
     * Delegates to webViewReload, whose body is empty, so the only effect is the log line.
     */
    @Override
    public void onDocReloadAndRecover() {
        Logger2.logDebug(TAG, "docReload x5DocWebView = null ? " + (docWebView == null));
        webViewReload();
    }

    public void webViewReload() {

    }

    /**
     * Builds a page_change message from room document data and sends it to the web view. It
     * returns false in normal mode, when data, pages or the page entry are missing, when JSON
     * building fails, or when there is no web view.
     */
    @Override
    public boolean onFreeChangePage(String docId, int page, RoomDocInfo docData) {
        if (docModeType == SwitchType.NORMAL_MODE) {
            Logger2.logError(TAG, "onFreeChangePage DocModeType is not free mode!");
            return false;
        }
        JSONObject jsonObject = null;
        try {
            if (docData == null) {
                return false;
            }
            if (docData.getPages() == null) {
                return false;
            }
            RoomDocInfo.Page pageData = docData.getPages().get(page);
            if (pageData == null) {
                return false;
            }

            JSONObject jsonPage = new JSONObject();
            jsonPage.put("docid", docId);
            jsonPage.put("fileName", docData.getDocName());
            jsonPage.put("page", page);
            jsonPage.put("url", pageData.getSrc());
            // useSDK is always sent as false for pages chosen this way.
            jsonPage.put("useSDK", false);
            jsonPage.put("sign", docData.getSign());
            jsonObject = new JSONObject();
            jsonObject.put("action", "page_change");
            jsonObject.put("value", jsonPage);
        } catch (JSONException e) {
            Logger2.logError(TAG, String.format("onFreeChangePage:%s", e.toString()));
        }
        if (docWebView != null && jsonObject != null) {
            docWebView.changePage(jsonObject.toString());
            return true;
        }
        return false;
    }

    /**
     * Turns the last entry of the history's pageChange list into a page_change message and stores
     * it as lastDocChangeInfo. The raw history is passed on whether or not parsing succeeds.
     */
    @Override
    public void onLoadHistoryMeta(final String historyData) {
        if (TextUtils.isEmpty(historyData)) return;
        JSONObject jsonPageObject = null;
        try {
            JSONObject historyObject = new JSONObject(historyData);
            // The pageChange value is read as a string and parsed again as an array.
            String jsonPages = historyObject.getString("pageChange");
            JSONArray jsonArray = new JSONArray(jsonPages);
            if (jsonArray.length() > 0) {
                // the last page change in the history is the current page
                JSONObject jsonPage = (JSONObject) jsonArray.get(jsonArray.length() - 1);
                jsonPageObject = new JSONObject();
                jsonPageObject.put("action", "page_change");
                JSONObject jsonArgs = new JSONObject();
                // Field names are mapped from the history format: docId to docid, docName to
                // fileName, pageNum to page, docTotalPage to totalPage.
                jsonArgs.put("docid", jsonPage.getString("docId"));
                jsonArgs.put("fileName", jsonPage.getString("docName"));
                jsonArgs.put("height", jsonPage.getInt("height"));
                jsonArgs.put("mode", jsonPage.getInt("mode"));
                jsonArgs.put("page", jsonPage.getInt("pageNum"));
                jsonArgs.put("pageTitle", jsonPage.getString("pageTitle"));
                // sign is optional; every other field is required, and a missing one throws, so no
                // page info is recorded for that history.
                if (jsonPage.has("sign")) {
                    jsonArgs.put("sign", jsonPage.getInt("sign"));
                }
                String totalPage = jsonPage.getString("docTotalPage");
                // docTotalPage arrives as a string: "12" becomes 12 and an empty string becomes 0.
                // A non-numeric string throws and is caught below.
                jsonArgs.put("totalPage", TextUtils.isEmpty(totalPage) ? 0 : Integer.parseInt(totalPage));
                jsonArgs.put("url", jsonPage.getString("url"));
                jsonArgs.put("useSDK", jsonPage.getBoolean("useSDK"));
                jsonArgs.put("width", jsonPage.getInt("width"));
                jsonPageObject.put("value", jsonArgs);
            }
        } catch (Exception e) {
            Logger2.logError(TAG, String.format("onLoadHistoryMeta:%s", e.toString()));
        }
        if (jsonPageObject != null) {
            lastDocChangeInfo = jsonPageObject.toString();
        }
        showHistoryDocData(historyData);
    }

    /**
     * History drawing uses cacheAndDraw, the same path as live drawing, not cacheHistoryDraws.
     */
    @Override
    public void onLoadHistoryDraw(final String historyDraw) {
        if (docWebView != null) {
            docWebView.cacheAndDraw(historyDraw);
        }
    }

    @Override
    public void onLoadUrl(final String url) {
        loadDpFramework(url);
    }

    @Override
    public void onReplayDocReload() {

    }

    /**
     * Size is updated only when the bounds changed, and before super lays out children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger2.logInfo(TAG, "[onLayout]  [changed=" + changed + ", l=" + l + ", t=" + t + ", r=" + r + ", b=" + b + "]");
        if (changed) {
            // Width counts both edges inclusively: l=0 and r=1079 give 1080.
            final int cw = r - l + 1;
            final int ch = b - t + 1;
            mWidth = cw;
            mHeight = ch;
            if (docWebView != null) {
                docWebView.changeParentRect(cw, ch);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * With covers enabled, a detached view shows its cover so the next attach starts covered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.logInfo(TAG, "[onDetachedFromWindow]");
        if (isEnableCover) {
            if (mCoverImage != null) {
                mCoverImage.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.logInfo(TAG, "[onAttachedToWindow]");
        // Any pending hide is cancelled first so repeated attaches leave only one hide, one second
        // after the latest attach.
        if (isEnableCover) {
            removeCallbacks(runnable);
            postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onResetWebView() {

    }

    @Override
    public void onRelease() {
        release();
    }

    /**
     * With a Handler set, posted work runs on that Handler's looper instead of the view's; this
     * applies to every post in this class.
     */
    @Override
    public boolean post(Runnable r) {
        if (mHandler != null) {
            return mHandler.post(r);
        }
        return super.post(r);
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMills) {
        if (mHandler != null) {
            return mHandler.postDelayed(r, delayMills);
        }
        return super.postDelayed(r, delayMills);
    }

    /**
     * Releases the web view, removes every child, cover included, and then detaches this view from
     * its parent.
     */
    public void release() {
        Logger2.logInfo(TAG, "release");
        if (docWebView != null) {
            try {
                docWebView.release();
                docWebView = null;
            } catch (Exception e) {
                Logger2.logError(TAG, "release error");
            }
        }
        removeAllViews();
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * With a Handler set, this always returns true, whether or not the runnable was queued.
     */
    @Override
    public boolean removeCallbacks(Runnable r) {
        if (mHandler != null) {
            mHandler.removeCallbacks(r);
            return true;
        }
        return super.removeCallbacks(r);
    }

    public void resetWebView(String url) {
        if (docWebView != null)
            docWebView.resetWebView(url);
    }

    /**
     * String-colour setter from IDocView, separate from View's int setter. The value is cached for
     * web views created later.
     */
    @Override
    public void setBackgroundColor(String col) {
        mBackgroundColor = col;
        if (docWebView != null)
            docWebView.setBackgroundColor(col);
    }

    /**
     * Only affects events that arrive after the call; work already posted still runs.
     */
    @Override
    public void setDocModeType(SwitchType type) {
        docModeType = type;
    }

    @Override
    public void setDocViewListener(DocViewEventListener listener) {
        mDocViewListener = listener;
        if (docWebView != null) {
            docWebView.setDocViewListener(listener);
        }
    }

    /**
     * Only records the flag: addWebView overwrites it from its own argument.
     */
    public void setEnableX5(boolean enableX5) {
        this.isEnableX5 = enableX5;
    }

    public void addWebView() {
        addWebView(false);
    }

    public void addX5WebView() {
        addWebView(true);
    }

    /**
     * Returns null unless the current web view is the X5 type; getSystemWebView does the same for
     * the system type.
     */
    public X5DocWebView getX5DocWebView() {
        return docWebView instanceof X5DocWebView ? (X5DocWebView) docWebView : null;
    }

    public DocWebView getSystemWebView() {
        return docWebView instanceof DocWebView ? (DocWebView) docWebView : null;
    }

    /**
     * A local replay's document pages are files on the device; they load in the system WebView.
     */
    public void setLocalPlayMode() {
        // Sets the flag first, so later addWebView calls ignore an X5 request; an existing web
        // view is not rebuilt.
        isLocalPlayMode = true;
        setEnableX5(false);
    }

    /**
     * Maps the caller enum to the SDK enum. CENTER_INSIDE and null both map to CENTER_INSIDE,
     * since neither equals the other two constants.
     */
    public void onSetDocScaleType(ScaleType scaleType) {
        setScaleType(scaleType == ScaleType.FIT_XY ? com.bokecc.sdk.mobile.live.doc.ScaleType.FIT_XY
                : scaleType == ScaleType.CROP_CENTER ? com.bokecc.sdk.mobile.live.doc.ScaleType.CROP_CENTER
                : com.bokecc.sdk.mobile.live.doc.ScaleType.CENTER_INSIDE);
    }

    /**
     * The document scale modes the SDK's callers choose from.
     */
    public enum ScaleType {
        CENTER_INSIDE,
        FIT_XY,
        CROP_CENTER
    }

    @Override
    public void setFitWidth(boolean isFitWidth) {
        if (docWebView != null) {
            docWebView.setDocFitWidth(isFitWidth);
        }
    }

    @Override
    public void setScaleType(com.bokecc.sdk.mobile.live.doc.ScaleType type) {
        mScaleType = type;
        if (docWebView != null) {
            docWebView.setScaleType(type);
        }
    }

    @Override
    public void setScrollable(boolean enabled) {
        mScrollable = enabled;
        if (docWebView != null) {
            docWebView.setScrollable(enabled);
        }
    }

    private static final int NORMAL_SLEEP_TIME = 3000;
    private static final int LESS_SLEEP_TIME = 1300;

    /**
     * Events carry explicit numeric codes that do not follow declaration order. For example
     * DOC_DP_LOAD_ERROR has ordinal 1 but value 3, so callers must use value() and not ordinal().
     */
    public enum DocEvent {
        DOC_DP_LOAD_COMPLETE(0),
        DOC_DP_LOAD_ERROR(3),

        DOC_DP_ANIM_PAGE_COMPLETE(1),
        DOC_DP_ANIM_PAGE_TIMEOUT(5),

        DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE(2),
        DOC_DP_IMAGE_PAGE_ERROR(4),
        DOC_DP_WHITEBOARD_ERROR(6),

        DOC_DP_RELOAD_COMPLETE(7),
        DOC_DP_RELOAD_ERROR(8),

        DOC_DP_PAGE_CHANGE_TIME_OUT(9),
        DOC_DP_IMAGE_PAGE_TIME_OUT(10),

        DOC_DP_ANIM_STEP_COMPLETE(11),
        DOC_DP_ANIM_STEP_TIMEOUT(12),

        DOC_DP_ANIM_DOC_LOAD_COMPLETE(13),
        DOC_DP_ANIM_DOC_LOAD_ERROR(14);

        int value;

        DocEvent(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

}
