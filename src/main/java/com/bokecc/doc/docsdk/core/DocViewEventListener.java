/*
 * Callback through which a doc view reports that loading failed for a given integer index.
 */
package com.bokecc.doc.docsdk.core;

public interface DocViewEventListener {

    void docLoadCompleteFailedWithIndex(int i);
}
