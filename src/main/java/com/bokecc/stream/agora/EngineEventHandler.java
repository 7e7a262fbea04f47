/*
 * Registry of AgoraEventListener instances plus the engine-facing handler that reads them on every
 * callback. The map serves as a concurrent set: the value 0 is a dummy, so adding a listener twice
 * keeps one entry, and removing one that is absent does nothing.
 */
package com.bokecc.stream.agora;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class EngineEventHandler {
    String TAG = "MyEngineEventHandler";
    final ConcurrentMap<AgoraEventListener, Integer> listeners = new ConcurrentHashMap<>();

    final IRtcEngineEventHandler engineEventHandler = new DispatchingEventHandler(this);

    private final Context mContext;
    private final ChannelState config;

    public EngineEventHandler(Context mContext, ChannelState config) {
        this.mContext = mContext;
        this.config = config;
    }

    public void addListener(final AgoraEventListener listener) {
        listeners.put(listener, 0);
    }

    public void removeListener(final AgoraEventListener listener) {
        listeners.remove(listener);
    }

}
