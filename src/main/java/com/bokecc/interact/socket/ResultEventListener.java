/*
 * Socket listener that hands each non-empty first payload to the main thread, where ResultRunnable
 * passes it to the result callback.
 */
package com.bokecc.interact.socket;

import com.bokecc.interact.ModelCallBack;

public class ResultEventListener extends InteractSocket.BaseEventListener {
    final ModelCallBack modelCallBack;
    final InteractSocket interactSocket;

    ResultEventListener(InteractSocket interactSocket, String eventString, ModelCallBack modelCallBack, ModelCallBack resultCallBack) {
        // The qualified super call supplies the enclosing InteractSocket that the inner base class
        // requires.
        interactSocket.super(eventString, modelCallBack);
        this.interactSocket = interactSocket;
        this.modelCallBack = resultCallBack;
    }

    @Override
    public void call(Object... data) {
        super.call(data);
        // Null or empty-string payloads are dropped without any callback.
        if (data[0] != null && !data[0].toString().isEmpty()) {
            interactSocket.handler.post(new ResultRunnable(this, data));
        }
    }
}
