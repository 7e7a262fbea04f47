// Stand-in for the CC SDK's error adapter: a player error reaches the listener (com.bokecc.stream.ali.ErrorListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class ErrorListenerAdapter implements IPlayer.OnErrorListener {

    private final CCAliPlayer player;

    ErrorListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onError(String message) {
        player.changeStatus(CCBasePlayer.CCPlayerStatus.ERROR);
        if (player.hdsPlayerStatusListener != null) {
            player.hdsPlayerStatusListener.onPlayerError(CCBasePlayer.CCPlayerError.PLAY, message);
        }
    }
}
