package com.bokecc.doc.docsdk.core.engine;

/**
 * Load and draw lifecycle of the web view: onLoadStart, onLoadEnd, then onDrawReady, and
 * onEngineRelease when it is released.
 */
public interface DocEngineCallback {

    void onLoadStart();

    void onLoadEnd();

    void onDrawReady();

    void onEngineRelease();
}
