/*
 * Gives player event callbacks empty defaults, so subclasses override only what they need. onError
 * is abstract, so every subclass must handle errors, which arrive with both a code and a
 * DWLiveException.
 */
package com.bokecc.sdk.mobile.live.common.player;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

public abstract class PlayerEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onBufferSpeed(float kbs) {
    }

    public void onBufferUpdate(int precent) {
    }

    public void onCompletion() {
    }

    public abstract void onError(int errorCode, DWLiveException e);

    public void onInfo(int type, int status) {
    }

    public void onPlayStateChange(DWBasePlayer.State state) {
    }

    public void onPrepared() {
    }

    public void onSeekComplete() {
    }

    public void onVideoSizeChanged(int width, int height) {
    }
}
