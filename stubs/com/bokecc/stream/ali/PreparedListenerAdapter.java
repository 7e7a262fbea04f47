// Stand-in for the CC SDK's prepared adapter: becomes PREPARED (com.bokecc.stream.ali.PreparedListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class PreparedListenerAdapter implements IPlayer.OnPreparedListener {

    private final CCAliPlayer player;

    PreparedListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared() {
        player.changeStatus(CCBasePlayer.CCPlayerStatus.PREPARED);
    }
}
