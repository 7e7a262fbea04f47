package com.bokecc.sdk.mobile.live.doc;

// 1.文档页面事件
public interface IDocPageEvent {
}
