// Stand-in for the CC document SDK's settings holder (com.bokecc.doc.docsdk.DocSDK): the context
// and dp sources its callers read. Nothing in this app sets them, so they keep these defaults.
package com.bokecc.doc.docsdk;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DocSDK {
    public static Context mApplicationContext;
    public static String DP_CACHE_ROOT;
    public static String dpOnlineUrl;
    public static final AtomicBoolean isUseLocalDp = new AtomicBoolean(false);
    public static final AtomicInteger useLocal = new AtomicInteger(0);
}
