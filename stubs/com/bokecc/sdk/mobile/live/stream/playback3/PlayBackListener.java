// Stand-in for the CC live SDK's replay engine listener
// (com.bokecc.sdk.mobile.live.stream.playback3.PlayBackListener): what the playback engines report
// to the replay managers.
package com.bokecc.sdk.mobile.live.stream.playback3;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.stream.ali.CCBasePlayer;

public interface PlayBackListener {

    void onError(CCBasePlayer.CCPlayerError error, DWLiveException exception);

    void onVideoSizeChanged(int width, int height);

    void onPlayStateChange(CCBasePlayer.CCPlayerStatus status);

    void onBufferSpeed(float speed);
}
