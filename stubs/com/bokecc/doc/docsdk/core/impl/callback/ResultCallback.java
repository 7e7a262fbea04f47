// Stand-in for the CC document SDK's result callback (com.bokecc.doc.docsdk.core.impl.callback.ResultCallback).
package com.bokecc.doc.docsdk.core.impl.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
