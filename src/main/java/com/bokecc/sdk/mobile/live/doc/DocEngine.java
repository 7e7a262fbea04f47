/*
 * DocEngine wraps one DocView and forwards document commands to whichever web view it hosts,
 * either the X5 one or the system one. prepare should run first. It records the scene and url,
 * chooses the web view kind into enableX5, adds that web view, loads the DP framework with the
 * timeout and init callback, and then adds the cover view. Later commands that reach a web view
 * read enableX5 to pick the getter. They skip their work when DocView or the chosen web view is
 * null. docModeType, changed only through setPageChangeMode, decides whether doPageChange or
 * doPageFreeChange may forward page data.
 */
package com.bokecc.sdk.mobile.live.doc;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.doc.docsdk.ui.CoverView;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.doc.docsdk.ui.DocWebView;
import com.bokecc.doc.docsdk.ui.X5DocWebView;

// 1.文档Engine
public class DocEngine {

    // ---> docView {文档布局}
    private final DocView docView;
    // ---> url {用以初始化文档}
    private String url;
    // ---> enableX5 {X5内核是否打开}
    private boolean enableX5;
    // ---> scene {场景选择}
    private DWPlayScene scene;
    // ---> docModeType {文档模式控制}
    private DWLive.DocModeType docModeType = DWLive.DocModeType.NORMAL_MODE;
    private static final String TAG = DocEngine.class.getSimpleName();
    /**
     * Hook read by PatchProxy.proxy at the top of each method except the constructor. When the
     * proxy reports the call as supported, the method returns at once and none of its own body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * docView is final and may be null, and the constructor accepts that. Each method checks it
     * instead, so an engine built with null logs in prepare and skips web view work everywhere
     * else.
     */
    public DocEngine(DocView docView) {
        this.docView = docView;
    }

    // 1.1 prepare:准备
    public void prepare(DWPlayScene scene, String url, int timeOut, IDocInitEvent event) {
        // Arguments reach the proxy boxed in an Object array next to their declared classes, so
        // timeOut travels as an Integer. If the proxy handles the call, not even the DocView check
        // below runs.
        if (PatchProxy.proxy(new Object[]{scene, url, new Integer(timeOut), event}, this, changeQuickRedirect, false, 914,
                new Class[]{DWPlayScene.class, String.class, int.class, IDocInitEvent.class}, void.class).isSupported) {
            return;
        }
        // With no DocView, prepare only logs an error and leaves url, scene and enableX5 at their
        // earlier values, so later calls still use the defaults.
        if (docView == null) {
            ELog.e(TAG, "DocEngine is not init");
            return;
        }
        ELog.i(TAG, "[prepare]  [scene=" + scene + ", url=" + url + ", timeOut=" + timeOut + "]");
        if (docView == null) {
            throw new IllegalStateException("DocView is not set");
        }
        // url is stored for doResetWebView. Calling prepare again overwrites url and scene and
        // recomputes enableX5.
        this.url = url;
        this.scene = scene;
        // Local replay always uses the system WebView, whatever the engine-wide X5 setting says;
        // every other scene follows DWLiveEngine.isEnableX5(). scene must be non-null, because a
        // null scene falls to the else branch and then fails on scene.value in the report call.
        if (scene == DWPlayScene.LOCAL_REPLAY) {
            enableX5 = false;
        } else {
            enableX5 = DWLiveEngine.getInstance().isEnableX5();
        }
        ReportUtils.reportDocPrepare(scene.value, url, enableX5 ? 1 : 0);
        // The web view is added to DocView before it is fetched. Timeout and callback are set
        // before loadDpFramework so the load starts with them in place. If the getter still
        // returns null, the framework is not loaded, yet the cover view is added anyway.
        if (enableX5) {
            docView.addX5WebView();
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.setTimeOut(timeOut);
                x5DocWebView.setCallBack(event);
                x5DocWebView.loadDpFramework(url);
            }
        } else {
            docView.addWebView();
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.setTimeOut(timeOut);
                systemWebView.setCallBack(event);
                systemWebView.loadDpFramework(url);
            }
        }
        docView.addCoverView();
    }

    // 1.2 doShowCover:显示覆盖视图
    public void doShowCover(String url, boolean enableCover) {
        // The boolean goes to the proxy as a Byte, 1 for true and 0 for false; the other methods
        // box their boolean arguments the same way.
        if (PatchProxy.proxy(new Object[]{url, new Byte(enableCover ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 916,
                new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[doShowCover]  [url=" + url + ", enableCover=" + enableCover + "]");
        // Logging happens before this check, so a call without a DocView is still logged.
        if (docView == null) {
            return;
        }
        // 1.文档视图-》设置是否启用覆盖
        docView.enableCover(enableCover);
        // 2.文档视图-》获取CoverView
        CoverView coverView = docView.getCoverImage();
        if (coverView != null) {
            // The image url is passed with the fixed arguments 1000 and 600 whatever enableCover
            // was; enableCover only reaches docView.enableCover.
            coverView.setImageURL(url, 1000, 600);
        }
    }

    // 1.3 doPageChange:向DP传入翻页数据
    public void doPageChange(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, changeQuickRedirect, false, 915, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[doPageChange]  [jsonStr=" + jsonStr + "]");
        // In FREE_MODE, regular page data is logged and then dropped before the report. The
        // default NORMAL_MODE, or a null mode set through setPageChangeMode, lets it through.
        if (docModeType == DWLive.DocModeType.FREE_MODE) {
            return;
        }
        if (docView == null) {
            return;
        }
        ReportUtils.reportDocPageChange(jsonStr);
        // enableX5 stays false until prepare sets it, so before prepare this dispatch, and every
        // one like it, asks DocView for the system WebView.
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.changePage(jsonStr);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.changePage(jsonStr);
            }
        }
    }

    // 1.4 doPageFreeChange:向DP传入自由翻页数据
    public boolean doPageFreeChange(String jsonStr) {
        // The proxy result is kept here because the method returns a value; when the call is
        // supported, its boxed Boolean becomes the return value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr}, this, changeQuickRedirect, false, 917,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ELog.i(TAG, "[doPageFreeChange]  [jsonStr=" + jsonStr + "]");
        // The report is sent before the mode check, so free-page data that is then rejected is
        // still reported.
        ReportUtils.reportDocFreePageChange(jsonStr);
        // This is the opposite gate to doPageChange. With the default NORMAL_MODE, doPageChange
        // forwards and this returns false. After setPageChangeMode(FREE_MODE), doPageChange drops
        // its data and this forwards and returns true.
        if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            return false;
        }
        if (docView == null) {
            return false;
        }
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.changePage(jsonStr);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.changePage(jsonStr);
            }
        }
        // true means the mode allowed forwarding and DocView existed, even if the chosen web view
        // was null and nothing was sent.
        return true;
    }

    // 1.5 doLiveDraw:将绘制数据传入DP并处理缓存
    public void doLiveDraw(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, changeQuickRedirect, false, 919, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Drawing data has no mode check, log or report, unlike page changes; it goes straight to
        // cacheAndDraw on the chosen web view.
        if (docView == null) {
            return;
        }
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.cacheAndDraw(jsonStr);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.cacheAndDraw(jsonStr);
            }
        }
    }

    // 1.6 doDraw:传入历史绘制数据
    public void doDraw(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, changeQuickRedirect, false, 920, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (docView == null) {
            return;
        }
        // History drawing goes to cacheHistoryDraws rather than the cacheAndDraw that doLiveDraw
        // uses, again with no mode check.
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.cacheHistoryDraws(jsonStr);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.cacheHistoryDraws(jsonStr);
            }
        }
    }

    // 1.7 doAnimation:将动画数据传入DP
    public void doAnimation(String jsonStr) {
        if (PatchProxy.proxy(new Object[]{jsonStr}, this, changeQuickRedirect, false, 918, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (docView == null) {
            return;
        }
        // Animation data is forwarded in either page mode, with no log or report.
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.animationChange(jsonStr);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.animationChange(jsonStr);
            }
        }
    }

    // 1.8 doClearDoc:清空DP中的绘制数据
    public void doClearDoc() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 921, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[doClearDoc]");
        if (docView == null) {
            return;
        }
        // Only the web view picked at prepare time is told to clear its drawing info.
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.clearDrawInfo();
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.clearDrawInfo();
            }
        }
    }

    // 1.9 doResetWebView:重置WebView
    public void doResetWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 922, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[doResetWebView]");
        if (docView == null) {
            return;
        }
        // url is set only by prepare. Before prepare, or after a prepare with a null or empty url,
        // nothing is reset; otherwise resetWebView receives the stored url.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.resetWebView(url);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.resetWebView(url);
            }
        }
    }

    // 2.0 doResetDPLoading:重置加载DP的方法
    public void doResetDPLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 923, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[doResetDPLoading]");
        if (docView == null) {
            return;
        }
        // The reload report is sent whenever DocView exists, even if the selected web view then
        // turns out to be null.
        ReportUtils.reportDocDpReload();
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.docLoadingReset();
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.docLoadingReset();
            }
        }
    }

    // 2.1 resizeDP:重置文档画布尺寸
    public void resizeDP() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 924, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[resizeDP]");
        if (docView == null) {
            return;
        }
        ReportUtils.reportDocDpResize();
        // As in the other dispatches, only the kind chosen in prepare receives dpResize; the other
        // getter is never consulted.
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.dpResize();
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.dpResize();
            }
        }
    }

    // 2.2 release:释放
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 925, new Class[0], void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[release]");
        if (docView == null) {
            return;
        }
        // Only DocView is released. url, scene, enableX5 and docModeType keep their values, so
        // calls made afterwards still dispatch by the old enableX5.
        docView.release();
    }

    // 2.3 enableScroll:配置文档可滚动状态
    public void enableScroll(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 926,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[enableScroll]  [enable=" + enable + "]");
        if (docView == null) {
            return;
        }
        // The flag is reported as 1 or 0 before it reaches the web view.
        ReportUtils.reportDocSetScrollable(enable ? 1 : 0);
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.setScrollable(enable);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.setScrollable(enable);
            }
        }
    }

    // 2.4 setPageChangeMode:配置文档翻页模式
    public void setPageChangeMode(DWLive.DocModeType mode) {
        if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 930,
                new Class[]{DWLive.DocModeType.class}, void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[setPageChangeMode]  [mode=" + mode + "]");
        // Only stores the mode, even when DocView is null, and no web view is told. The mode takes
        // effect on the next doPageChange or doPageFreeChange, and a null mode lets both of them
        // forward.
        this.docModeType = mode;
    }

    // 2.5 setDocScaleType:配置文档画布缩放类型
    public void setDocScaleType(DocView.ScaleType scaleType) {
        if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 927,
                new Class[]{DocView.ScaleType.class}, void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[setDocScaleType]  [scaleType=" + scaleType + "]");
        if (docView == null) {
            return;
        }
        // A null scaleType skips the report but does not stop the method. The cover keeps its
        // scale type yet still gets requestLayout, and the web view receives null.
        if (scaleType != null) {
            ReportUtils.reportDocSetScaleType(scaleType.toString());
        }
        CoverView coverImage = docView.getCoverImage();
        if (coverImage != null) {
            // DocView scale types map to cover codes: FIT_XY gives 2, CROP_CENTER gives 3 and
            // CENTER_INSIDE gives 1. Any other value leaves the cover's setting unchanged.
            if (scaleType == DocView.ScaleType.FIT_XY) {
                if (coverImage != null) {
                    coverImage.setScaleType(2);
                }
            } else if (scaleType == DocView.ScaleType.CROP_CENTER) {
                if (coverImage != null) {
                    coverImage.setScaleType(3);
                }
            } else if (scaleType == DocView.ScaleType.CENTER_INSIDE) {
                if (coverImage != null) {
                    coverImage.setScaleType(1);
                }
            }
            if (coverImage != null) {
                coverImage.requestLayout();
            }
        }
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                // Converted by constant name into this package's ScaleType; for example,
                // DocView.ScaleType.FIT_XY becomes ScaleType.FIT_XY. Enum.valueOf throws
                // IllegalArgumentException if a name has no match here.
                x5DocWebView.setScaleType(scaleType == null ? null : com.bokecc.sdk.mobile.live.doc.ScaleType.valueOf(scaleType.name()));
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.setScaleType(scaleType == null ? null : com.bokecc.sdk.mobile.live.doc.ScaleType.valueOf(scaleType.name()));
            }
        }
    }

    // 2.6 setDocFitWidth:配置文档适配宽度状态
    public void setDocFitWidth(boolean docFitWidth) {
        if (PatchProxy.proxy(new Object[]{new Byte(docFitWidth ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 928,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[setDocFitWidth]  [docFitWidth=" + docFitWidth + "]");
        if (docView == null) {
            return;
        }
        // The fit-width flag goes to the web view first and then to the cover, both with the same
        // value.
        ReportUtils.reportDocSetFitWidth(docFitWidth ? 1 : 0);
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.setDocFitWidth(docFitWidth);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.setDocFitWidth(docFitWidth);
            }
        }
        CoverView coverImage = docView.getCoverImage();
        if (coverImage != null) {
            coverImage.setDocFitWidth(docFitWidth);
        }
    }

    // 2.7 setWebViewBackground:设置WebView背景颜色
    public void doSetWebViewBackground(String color) {
        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 929, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        ELog.i(TAG, "[doSetWebViewBackground]  [color=" + color + "]");
        if (docView == null) {
            return;
        }
        // The raw color string is reported before any parsing.
        ReportUtils.reportDocSetBackground(color);
        View view = docView.getCoverImage();
        if (view != null) {
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known color name
            // and throws IllegalArgumentException otherwise. A throw here ends the method before
            // the web view gets the color. The web view receives the original string, not the
            // parsed int; for example, "#FFFFFF" parses to 0xFFFFFFFF only for the cover.
            view.setBackgroundColor(Color.parseColor(color));
        }
        if (enableX5) {
            X5DocWebView x5DocWebView = docView.getX5DocWebView();
            if (x5DocWebView != null) {
                x5DocWebView.setBackgroundColor(color);
            }
        } else {
            DocWebView systemWebView = docView.getSystemWebView();
            if (systemWebView != null) {
                systemWebView.setBackgroundColor(color);
            }
        }
    }
}
