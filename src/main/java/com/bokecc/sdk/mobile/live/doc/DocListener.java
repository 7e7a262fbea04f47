package com.bokecc.sdk.mobile.live.doc;

// 1.文档监听
public interface DocListener {

    // 1.1 onLoadDp:加载DP
    void onLoadDp();

    // 1.2 onPageListPrepared:准备页面列表
    void onPageListPrepared(String jsStr);

    // 1.3 doSetWebViewBackground:设置WebView背景颜色
    void doSetWebViewBackground(String jsStr);

    // 1.4 doClearDoc:清空文档
    void doClearDoc();

    // 1.5 doShowCover:显示覆盖层
    void doShowCover(String url, boolean isDefSign);

    // 1.6 doReloadDraw:重载绘制数据
    void doReloadDraw(String data);

    // 1.7 onDocUpdate:更新文档
    void onDocUpdate(long version);

    // 1.8 onClientDestroy:客户端销毁
    void onClientDestroy();

    // 1.9 onClientStop:客户端停止
    void onClientStop();

    // 1.9 onDocActionInput:文档动作对外输入接口
    void onDocActionInput(DocActionType type, String data);

    // 2.0 setDocScaleType:设置文档缩放类型
    void setDocScaleType(ScaleType scaleType);

    // 2.1 setPageChangeMode:设置页面改变模式
    void setPageChangeMode(SwitchType switchType);

    // 2.2 doResetWebView:重置WebView
    void doResetWebView();

    // 2.3 doResetDPLoading:重置加载DP
    void doResetDPLoading();

    // 2.4 重置文档事件
    void onResetDoc();

    // 2.5 重置页面事件
    void onResetPage();

    // 2.6 回放页面改变事件
    void reloadReplayPageChange();

}
