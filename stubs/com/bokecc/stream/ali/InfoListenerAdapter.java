// Stand-in for the CC SDK's info adapter (the player's info needs no status change) (com.bokecc.stream.ali.InfoListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class InfoListenerAdapter implements IPlayer.OnInfoListener {

    private final CCAliPlayer player;

    InfoListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onInfo(int code, long value) {
    }
}
