/*
 * Gives access to a document view built from a context, a listener and an IDocClient; prepare
 * starts it and release ends it.
 */
package com.bokecc.doc.docsdk.core;

import android.content.Context;

import com.bokecc.sdk.mobile.live.doc.IDocClient;

public interface IDocManager {

    abstract class Factory {
        public abstract IDocManager create(Context context, IDocManagerListener listener, IDocClient client);
    }

    IDocView getDocView();

    void prepare();

    void release();
}
