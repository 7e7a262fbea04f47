// Stand-in for the CC SDK's snapshot adapter (no snapshot is taken) (com.bokecc.stream.ali.SnapShotListenerAdapter), written from
// CCAliPlayer, which registers it with the Aliyun player.
package com.bokecc.stream.ali;

import com.aliyun.player.IPlayer;

class SnapShotListenerAdapter implements IPlayer.OnSnapShotListener {

    private final CCAliPlayer player;

    SnapShotListenerAdapter(CCAliPlayer player) {
        this.player = player;
    }

    @Override
    public void onSnapShot(android.graphics.Bitmap bitmap, int width, int height) {
    }
}
