// Stand-in for the CC live SDK's chat control listener (com.bokecc.sdk.mobile.live.core.message.listener.ChatControlListener):
// the session side of the room's interaction events.
package com.bokecc.sdk.mobile.live.core.message.listener;

import com.bokecc.sdk.mobile.live.core.message.callback.InteractionCallback;

public interface ChatControlListener extends InteractionCallback {
}
