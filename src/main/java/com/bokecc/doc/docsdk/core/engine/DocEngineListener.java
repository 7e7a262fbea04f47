/*
 * Callbacks a document view implements so the engine can hand it scene-tagged draw, page and
 * animation data, history metadata and draws, reload and reset requests, URL loads, and release.
 */
package com.bokecc.doc.docsdk.core.engine;

import com.bokecc.doc.docsdk.bean.RoomDocInfo;
import com.bokecc.sdk.mobile.live.doc.SceneType;

/**
 * DocEngine2调用DocView的接口。DocView -> DocEngine2
 */

public interface DocEngineListener {

    void onCacheAndDraw(SceneType sceneType, String data);

    void cacheHistoryDraws(String data);

    void onClearDrawInfo();

    void onAnimationChange(SceneType sceneType, String data);

    void onDocReload();

    void onDocReloadAndRecover();

    void onChangePage(SceneType sceneType, String jsonStr);

    /**
     * Unlike onChangePage, it takes no scene, returns a boolean, and also receives a page count
     * and room doc info.
     */
    boolean onFreeChangePage(String jsonStr, int intPageCount, RoomDocInfo roomDocInfo);

    void onRelease();

    void onReplayDocReload();

    void onResetWebView();

    void onLoadUrl(String url);

    void onLoadHistoryMeta(String metaData);

    void onLoadHistoryDraw(String reloadData);
}
