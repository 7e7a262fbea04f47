// Stand-in for the CC SDK's video size adapter (com.bokecc.stream.ali.VideoSizeListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class VideoSizeListenerAdapter implements IPlayer.OnVideoSizeChangedListener {

    private final CCAliPlayer player;

    VideoSizeListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (player.hdsPlayerStatusListener != null) {
            player.hdsPlayerStatusListener.onVideoSizeChanged(width, height);
        }
    }
}
