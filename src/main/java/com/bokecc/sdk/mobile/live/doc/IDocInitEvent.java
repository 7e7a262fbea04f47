/*
 * Callbacks that DocEngine.prepare hands to the chosen web view.
 */
package com.bokecc.sdk.mobile.live.doc;

import com.bokecc.doc.docsdk.core.engine.DocEngineCallback;

// 1.文档初始化
public interface IDocInitEvent extends DocEngineCallback {

    // 1.1 初始化成功
    void onInitSuccess();

    // 1.2 dp加载成功
    void onDpLoadSuccess();

    // 1.3 dp加载失败
    void onDpLoadFailed();

    // 1.4 初始化超时
    void onTimeOut();

    /**
     * Routes onInitTimeOut to onTimeOut by default.
     */
    default void onInitTimeOut() {
        onTimeOut();
    }

}
