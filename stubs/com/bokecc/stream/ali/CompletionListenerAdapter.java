// Stand-in for the CC SDK's completion adapter: playback end becomes COMPLETED (com.bokecc.stream.ali.CompletionListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class CompletionListenerAdapter implements IPlayer.OnCompletionListener {

    private final CCAliPlayer player;

    CompletionListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion() {
        player.changeStatus(CCBasePlayer.CCPlayerStatus.COMPLETED);
    }
}
