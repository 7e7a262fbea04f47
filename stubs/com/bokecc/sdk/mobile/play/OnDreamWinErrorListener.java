package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.exception.HuodeException;

/** Stand-in for the CC (bokecc) VOD SDK's OnDreamWinErrorListener: told SDK (play-info) errors. */
public interface OnDreamWinErrorListener {
    void onPlayError(HuodeException e);
}
