package com.bokecc.doc.docsdk.core.engine;

/**
 * Load and draw lifecycle of the web view: onLoadStart, onLoadEnd, then onDrawReady, and
 * onEngineRelease when it is released. The web views report the dp framework's load through the
 * init calls below.
 */
public interface DocEngineCallback {
    default void onLoadStart() {
    }

    default void onLoadEnd() {
    }

    default void onDrawReady() {
    }

    default void onEngineRelease() {
    }

    void onInitSuccess();

    void onDpLoadSuccess();

    void onDpLoadFailed();

    void onInitTimeOut();
}
