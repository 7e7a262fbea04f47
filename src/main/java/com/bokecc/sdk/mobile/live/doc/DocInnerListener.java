package com.bokecc.sdk.mobile.live.doc;

import android.content.res.Configuration;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.doc.docsdk.bean.PageInfo;
import com.bokecc.doc.docsdk.bean.RoomDocInfo;
import com.bokecc.doc.docsdk.ui.DocView;

// 1.文档内部监听
public interface DocInnerListener {

    // 1.1 onConfiguration:传递屏幕适配参数
    void onConfiguration(Configuration newConfig);

    // 1.2 showCoverView:显示CoverView
    void showCoverView(String url, int width, int height);

    // 1.3 onLoadUrl:加载URL
    void onLoadUrl(String url);

    // 1.4 onSetDocScaleType:设置文档缩放类型
    void onSetDocScaleType(DocView.ScaleType scaleType);

    // 1.5 onSetBackgroundBitmap:设置背景图片
    void onSetBackgroundBitmap(PageInfo pageInfo, boolean enableCover, String coverUrl);

    // 1.6 onDocReload:重载文档
    void onDocReload();

    // 1.7 onException:异常回调
    void onException(DWLiveException exception);

    // 1.8 onRelease:释放
    void onRelease();

    // 1.9 onChangePage:改变页面
    void onChangePage(DWPlayScene scene, String defaultPage);

    // 2.0 onFreeChangePage:自由模式页面改变
    boolean onFreeChangePage(String page, int defaultStep, RoomDocInfo infoDatas);

    // 2.1 onAnimationChange:动画改变
    void onAnimationChange(DWPlayScene scene, String animationData);

    // 2.2 onCacheAndDraw:使用缓存并绘制
    void onCacheAndDraw(DWPlayScene scene, String cacheData);

    // 2.3 onLoadHistoryDraw:加载历史绘制数据
    void onLoadHistoryDraw(String cacheData);

    // 2.4 onClearDrawInfo:清空绘制数据
    void onClearDrawInfo();

    // 2.5 onLoadHistoryMeta:加载历史元数据
    void onLoadHistoryMeta(String historyMeta);

    // 2.6 onChangeDocBackgroundColor:改变文档背景颜色
    void onChangeDocBackgroundColor(String color);

    // 2.7 onReplayDocReload:重放文档-》重载Doc
    void onReplayDocReload();

    // 2.8 onChangeDocModeType:改变文档模式
    void onChangeDocModeType(DWLive.DocModeType docModeType);

    // 2.9 onResetWebView:重置WebView
    void onResetWebView();

    // 3.0 onShowDrawPath:显示绘制路径
    void onShowDrawPath();

    // 3.1.onAddDrawPath:增加绘制路径
    void onAddDrawPath(String painterType);

    // 3.2 onDocReloadAndRecover:重载文档并恢复
    void onDocReloadAndRecover();

}
