// Stand-in for com.bokecc.sdk.mobile.live.stream.PlayUrlCallback (live SDK internal), written from its callers.
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.stream.ali.CCBasePlayer;

public interface PlayUrlCallback {

    void onSuccess(LivePlayUrlInfo playUrlInfo, CCBasePlayer player);

    void onError(String message);

}
