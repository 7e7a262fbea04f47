// Stand-in for the CC live SDK's room state callback (com.bokecc.sdk.mobile.live.core.message.callback.LiveStateCallback).
package com.bokecc.sdk.mobile.live.core.message.callback;

public interface LiveStateCallback {
    void setStreamBanned(boolean banned);

    void onKickOut(int type);
}
