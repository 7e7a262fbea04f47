// Stand-in for the CC live SDK's live player callback (com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack).
package com.bokecc.sdk.mobile.live.player;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.stream.ali.CCBasePlayer;

public interface LiveRtmpPlayerCallBack {

    void onPlayStateChange(CCBasePlayer.CCPlayerStatus status);

    void onVideoSizeChanged(int width, int height);

    void onBufferSpeed(float speed);

    void onError(CCBasePlayer.CCPlayerError error, DWLiveException exception);
}
