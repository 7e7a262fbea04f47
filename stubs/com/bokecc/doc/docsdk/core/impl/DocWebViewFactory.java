// Stand-in for the CC document SDK's web view factory (com.bokecc.doc.docsdk.core.impl.DocWebViewFactory):
// the X5 document view when X5 is on, else the system one.
package com.bokecc.doc.docsdk.core.impl;

import android.content.Context;
import android.os.Handler;

import com.bokecc.doc.docsdk.core.DocWebView2;
import com.bokecc.doc.docsdk.ui.DocWebView;
import com.bokecc.doc.docsdk.ui.X5DocWebView;

public class DocWebViewFactory {

    public DocWebView2 createDocWebView(Context context, Handler handler, int width, int height, boolean enableX5) {
        return enableX5 ? new X5DocWebView(context, handler, width, height) : new DocWebView(context, handler, width, height);
    }
}
