/*
 * Renders an HTML string into a TextView, resolving images only from a map of source to local file
 * path held by this instance. The context and view are kept as weak references so this object does
 * not hold them alive, while the text itself is set directly during setText.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 加载HTML标签，转换成图像文字
 */
public class HtmlUtils {

    private WeakReference<Context> contextWeakReference;
    private WeakReference<TextView> textViewWeakReference;
    private HashMap<String, String> drawablePathMap = new HashMap<>();
    private String path;

    private void set(final TextView view, final String html, final Html.ImageGetter imageGetter) {
        Spanned spanned = Html.fromHtml(html, imageGetter, null);
        view.setText(spanned);
    }

    public void setText(Context context, TextView view, String source) {
        // A null view or empty HTML is ignored, leaving the view's current text as it is.
        if (view == null || TextUtils.isEmpty(source)) {
            return;
        }
        contextWeakReference = new WeakReference<>(context);
        textViewWeakReference = new WeakReference<>(view);
        set(view, source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                // A source with a mapped path is decoded from that file on each request, and an
                // empty or unmapped source yields null.
                if (!TextUtils.isEmpty(s)) {
                    String pathname = null;
                    if (drawablePathMap != null && drawablePathMap.get(s) != null) {
                        pathname = drawablePathMap.get(s);
                        // 从本地加载图片
                        return Drawable.createFromPath(pathname);
                    } else if (contextWeakReference.get() != null) {
                        return null;
                    }
                }
                return null;
            }
        });
    }

}
