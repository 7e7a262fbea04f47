package com.bokecc.sdk.mobile.live.doc;

// 1.文档客户端接口
public interface IDocClient {
    // 1.1 获取文档信息
    DocBusinessInfo getDocUrlInfo();

    // 1.2 配置文档监听
    void setDocListener(DocListener listener);

    // 1.3 页面改变
    void onDocPageChange(String currPageNum, String currStepNum, int pageNum, int stepNum, int totalSteps, int mode);

    // 1.4 获取使用X5内核的开关状态
    boolean isEnableX5();

    // 1.5 是否自动加载DP库
    boolean loadDpAuto();

    // 1.6获取场景类型
    SceneType getSceneType();
}
