/*
 * Contract for the web view that renders documents. Its nested Factory builds one from a context,
 * a handler, a width and height, and a transparency flag. Callers pass it encoded data strings for
 * page changes, history and reload draws, and animations. They also set display options and
 * register a DocViewEventListener and a DocEngineCallback to hear how loading goes. A call to
 * release ends its use.
 */
package com.bokecc.doc.docsdk.core;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.doc.docsdk.core.engine.DocEngineCallback;
import com.bokecc.sdk.mobile.live.doc.ScaleType;

public interface DocWebView2 {

    abstract class Factory {
        public abstract DocWebView2 create(Context context, Handler handler, int w, int h, boolean transparency);
    }

    void setTimeOut(int timeout);

    void setLayoutParams(ViewGroup.LayoutParams params);

    View getWebView();

    void setDocViewListener(DocViewEventListener listener);

    void loadDpFramework(String url);

    void resetWebView(String encodeData);

    void changePage(String encodeData);

    void setBackgroundColor(String backgroundColor);

    void clearDrawInfo();

    void setHistoryMeta(String encodeData);

    void cacheHistoryDraws(String encodeData);

    void cacheReloadDraws(String encodeData);

    void docLoadingReset();

    void dpResize();

    void setDocFitWidth(boolean docFitWidth);

    void setScrollable(boolean scrollable);

    void setScaleType(ScaleType scaleType);

    void cacheAndDraw(String encodeData);

    void animationChange(String encodeData);

    void setCallBack(DocEngineCallback callback);

    void release();

    void changeParentRect(int w, int h);
}
