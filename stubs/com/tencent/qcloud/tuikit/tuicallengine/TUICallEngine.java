// Stand-in for TUICallEngine (com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine): the call
// cloud is not rebuilt. The app places its calls through its own ConsultCallEngine, so this engine
// only keeps the observers that screens register; it starts no call and so raises no event.
package com.tencent.qcloud.tuikit.tuicallengine;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUICallEngine {

    private static TUICallEngine instance;

    private final List<TUICallObserver> observers = new CopyOnWriteArrayList<>();

    public static synchronized TUICallEngine createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallEngine();
        }
        return instance;
    }

    public void addObserver(TUICallObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TUICallObserver observer) {
        observers.remove(observer);
    }
}
