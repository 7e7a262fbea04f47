/*
 * Receives what a replay data fetch produces: the metadata rule and its address, each fetched data
 * chunk with its page number and total, and static page info. It also gets start, finish and reset
 * notices, and errors with an integer code.
 */
package com.bokecc.doc.docsdk.core;

import com.bokecc.doc.docsdk.bean.CCRePlayMetaDataRule;
import com.bokecc.doc.docsdk.bean.CCReplayMetaDataRuleAddress;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;

import java.util.ArrayList;

public interface ReplayDataCallback {

    void onMetaData(CCRePlayMetaDataRule metaDataRule);

    void onMetaDataAddress(CCReplayMetaDataRuleAddress address);

    void onFetchResult(String data, int pageNum, int totalNum);

    void onStaticPages(ArrayList<ReplayStaticPageInfo> pages);

    /* --------------------------    状态监听     -------------------------- */

    void onStart();

    void onFinish();

    void onReset();


    /* --------------------------    错误回调     -------------------------- */

    void onError(int errorCode, String msg);
}
