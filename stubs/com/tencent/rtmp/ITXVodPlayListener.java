package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for LiteAV's ITXVodPlayListener (the Player SDK is not served): how a TXVodPlayer
 * reports its play events (TXLiveConstants.PLAY_EVT_*) to the player view that owns it.
 */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
