// Stand-in for the CC SDK's state adapter (the statuses come from the other adapters) (com.bokecc.stream.ali.StateChangedListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class StateChangedListenerAdapter implements IPlayer.OnStateChangedListener {

    private final CCAliPlayer player;

    StateChangedListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onStateChanged(int newState) {
    }
}
