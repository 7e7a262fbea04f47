// Stand-in for the small-class SDK network-status receiver base
// (com.bokecc.sskt.base.common.network.OkhttpNet.ObservableBroadcastReceiver): keeps the registered
// observers and tells each of them when the receiver notifies.
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {

    private final List<Observer> observers = new ArrayList<>();

    protected synchronized void register(Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    protected synchronized void unregister(Observer observer) {
        observers.remove(observer);
    }

    protected synchronized void notifyObservers() {
        for (Observer observer : new ArrayList<>(observers)) {
            observer.update();
        }
    }
}
