// Stand-in for the CC SDK's loading adapter: buffering start and end (com.bokecc.stream.ali.LoadingStatusListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class LoadingStatusListenerAdapter implements IPlayer.OnLoadingStatusListener {

    private final CCAliPlayer player;

    LoadingStatusListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onLoadingBegin() {
        player.changeStatus(CCBasePlayer.CCPlayerStatus.BUFFERRING);
    }

    @Override
    public void onLoadingProgress(int percent, float netSpeed) {
    }

    @Override
    public void onLoadingEnd() {
        player.changeStatus(CCBasePlayer.CCPlayerStatus.BUFFERRED);
    }
}
