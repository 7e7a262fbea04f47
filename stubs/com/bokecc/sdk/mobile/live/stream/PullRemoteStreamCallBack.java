// Stand-in for com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack (live SDK internal), written from its callers.
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

public interface PullRemoteStreamCallBack {

    void onError(String message);

    void onSuccess(HDMediaView mediaView, Object streamInfo);
}
