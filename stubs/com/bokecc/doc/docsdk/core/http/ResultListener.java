// Stand-in for the CC document SDK's request result listener
// (com.bokecc.doc.docsdk.core.http.ResultListener).
package com.bokecc.doc.docsdk.core.http;

public interface ResultListener<T> {
    void onSuccess(T result);
}
