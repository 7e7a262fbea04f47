// Stand-in for the CC SDK's seek adapter: becomes SEEKED (com.bokecc.stream.ali.SeekCompleteListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class SeekCompleteListenerAdapter implements IPlayer.OnSeekCompleteListener {

    private final CCAliPlayer player;

    SeekCompleteListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete() {
        player.changeStatus(CCBasePlayer.CCPlayerStatus.SEEKED);
    }
}
