/*
 * Public face of a document view. A Factory builds one from a context, and setters choose the
 * mode, scale type, background colour, width fit and scrolling. getView returns the view to place
 * in a layout, and captureBitmap takes a snapshot of it. Load failures reach the registered
 * DocViewEventListener.
 */
package com.bokecc.doc.docsdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

public interface IDocView {

    abstract class Factory {
        public abstract IDocView create(Context context);
    }

    /**
     * 设置文档模式，自由模式不接受云端推送
     */
    void setDocModeType(SwitchType docModeType);

    /**
     * 设置文档缩放类型
     */
    void setScaleType(ScaleType scaleType);

    /**
     * 设置文档背景色
     */
    void setBackgroundColor(String backgroundColor);

    /**
     * 设置文档宽度充满
     */
    void setFitWidth(boolean fitWidth);

    /**
     * 设置文档是否可滚动
     */
    void setScrollable(boolean scrollable);

    /**
     * 获取画板显示view
     */
    View getView();

    /**
     * 回放文档view截图
     */
    Bitmap captureBitmap();

    /**
     * 设置回调
     */
    void setDocViewListener(DocViewEventListener listener);
}
