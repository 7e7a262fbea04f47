/*
 * Emitter.Listener under the SDK's own name, with the same variadic call.
 */
package com.bokecc.sdk.mobile.live.message.socket;

import com.bokecc.socket.emitter.Emitter;

public interface SocketEventListener extends Emitter.Listener {

    @Override
    void call(Object... args);
}
