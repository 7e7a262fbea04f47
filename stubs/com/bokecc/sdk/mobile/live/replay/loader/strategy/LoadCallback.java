// Stand-in for the CC live SDK's replay loader callback (com.bokecc.sdk.mobile.live.replay.loader.strategy.LoadCallback):
// what a load strategy reports as the replay's parts arrive.
package com.bokecc.sdk.mobile.live.replay.loader.strategy;

import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.loader.model.ReplayInitInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.ArrayList;
import java.util.TreeSet;

public interface LoadCallback {
    void onReplayMediaLoaded(String mediaPath, ReplayInitInfo initInfo);

    void onDocInfoReady(ReplayInitInfo initInfo);

    void onPageInfoList(ArrayList<ReplayPageInfo> pages);

    void onChatMsgs(TreeSet<ReplayChatMsg> chatMsgs);

    void onQaMsgs(TreeSet<ReplayQAMsg> qaMsgs);

    void onBroadcastMsgs(ArrayList<ReplayBroadCastMsg> broadcastMsgs);

    void onError(DWLiveException exception);
}
