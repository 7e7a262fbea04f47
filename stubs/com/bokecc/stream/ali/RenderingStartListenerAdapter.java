// Stand-in for the CC SDK's first-frame adapter: becomes RenderingStart (com.bokecc.stream.ali.RenderingStartListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class RenderingStartListenerAdapter implements IPlayer.OnRenderingStartListener {

    private final CCAliPlayer player;

    RenderingStartListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onRenderingStart() {
        player.changeStatus(CCBasePlayer.CCPlayerStatus.RenderingStart);
    }
}
