// Stand-in for the CC live SDK's document listener (com.bokecc.sdk.mobile.live.core.message.listener.DocListener2):
// receives the room's document events.
package com.bokecc.sdk.mobile.live.core.message.listener;

import com.bokecc.sdk.mobile.live.core.message.callback.DocumentCallback;

public interface DocListener2 extends DocumentCallback {
}
