/*
 * Receives a doc manager's results: readiness, the replay's page info list, metadata download
 * success, and errors tagged with a DocErrorCode and a message.
 */
package com.bokecc.doc.docsdk.core;

import com.bokecc.doc.docsdk.bean.ReplayPageInfo;

import java.util.ArrayList;

public interface IDocManagerListener {

    /**
     * 准备完成回调
     */
    void onPrepared();

    /**
     * 回放静态页信息回调
     */
    void onPageInfoList(ArrayList<ReplayPageInfo> pageInfoList);

    /**
     * 回放元信息下载成功回调
     */
    void onMetaDataLoadSuccess();

    /**
     * 回调错误信息
     */
    void onError(DocErrorCode errorCode, String msg);
}
