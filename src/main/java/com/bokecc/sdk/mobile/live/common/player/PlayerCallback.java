/*
 * Lists the hooks a live player uses to pass on life-cycle calls, startup values, user and delay
 * details, play URLs and errors. Only onChangePlaySource returns a value: a boolean for a switch
 * to the given mode, quality and source index.
 */
package com.bokecc.sdk.mobile.live.common.player;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;

public interface PlayerCallback {
    void onPause();
    void onStop();
    void onRelease();
    void onPrepareAsync();
    void onLoadStartTime(long startTimeStamp);
    void onSetVolume(float volumeL, float volumeR);
    void onSetEnableMediaCodec(boolean enableMediaCodec);
    void onSetFirstPlay();
    void onLoadLiveId(String liveId);
    void onSetDefaultPlayMode(DWBasePlayer.PlayMode playMode);
    void onLoadUserInfo(String role, String userID, String nickName);
    void onLoadDelayTime(int delayWithServer);
    void onLoadAdminUpId(String adminID, String upID);
    void onException(DWLiveException liveException);
    void onPlayInfo(LivePlayUrlInfo urlInfo);

    boolean onChangePlaySource(DWBasePlayer.PlayMode playMode, int quality, int index);

    void onBufferReset();
}
