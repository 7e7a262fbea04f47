/*
 * Lists the controls a replay player offers: URL info, replay id and room parameters, speed, mute
 * and play mode, then preparing, seeking, pausing, stopping and releasing. onChangePlaySource
 * returns a boolean for a switch to the given mode, quality and index.
 */
package com.bokecc.sdk.mobile.live.common.player;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;

public interface ReplayPlayerControl {

    void onSetDefaultPlayMode(DWBasePlayer.PlayMode playMode);
    void setReplayUrlInfo(ReplayUrlInfo urlInfo);
    void setReplayId(String replayId);
    void setReplayParams(String roomId, String replayId, String roleType, String nickName, String roleName);
    void setSpeed(float speedValue);
    void setMute(boolean mute);
    void onPrepareAsync();
    void onStop();
    void onPause();
    boolean isReady();
    void prepare();
    long getCurrentPosition();
    float getSpeed();
    void seekTo(long timeStamp);

    void onRelease();

    void onLoadStartTime(long startTimeStamp);

    void onSetFirstPlay();

    boolean onChangePlaySource(DWBasePlayer.PlayMode playMode, int quality, int index);
}
