/*
 * Error codes handed to IDocManagerListener.onError, each carrying a negative integer value.
 */
package com.bokecc.doc.docsdk.core;

public enum DocErrorCode {

    DP_LOAD_ERROR(-1),
    DP_PREPARE_FAILED(-2);

    public int value;
    DocErrorCode(int value) {
        this.value = value;
    }

}
