// Stand-in for the CC SDK's track adapter (track changes need no status change) (com.bokecc.stream.ali.TrackChangedListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class TrackChangedListenerAdapter implements IPlayer.OnTrackChangedListener {

    private final CCAliPlayer player;

    TrackChangedListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onChangedSuccess(int trackIndex) {
    }

    @Override
    public void onChangedFail(int trackIndex, String message) {
    }
}
