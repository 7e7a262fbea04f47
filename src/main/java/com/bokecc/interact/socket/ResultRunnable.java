/*
 * Main-thread task that passes an event's name and its first payload, as a string, to the owning
 * listener's modelCallBack, if one is set.
 */
package com.bokecc.interact.socket;

public class ResultRunnable implements Runnable {
    final Object[] data;
    final ResultEventListener owner;

    ResultRunnable(ResultEventListener resultEventListener, Object[] data) {
        this.owner = resultEventListener;
        this.data = data;
    }

    @Override
    public void run() {
        if (owner.modelCallBack != null) {
            owner.modelCallBack.onResult(owner.eventName, data[0].toString());
        }
    }
}
