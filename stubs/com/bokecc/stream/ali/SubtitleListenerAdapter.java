// Stand-in for the CC SDK's subtitle adapter (live rooms show no subtitles) (com.bokecc.stream.ali.SubtitleListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class SubtitleListenerAdapter implements IPlayer.OnSubtitleDisplayListener {

    private final CCAliPlayer player;

    SubtitleListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onSubtitleShow(int trackIndex, long id, String data) {
    }

    @Override
    public void onSubtitleHide(int trackIndex, long id) {
    }
}
