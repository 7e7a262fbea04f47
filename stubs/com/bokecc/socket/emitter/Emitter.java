// Stand-in for the CC SDK's repackaged socket.io event emitter (com.bokecc.socket.emitter.Emitter):
// keeps listeners per event and calls them when an event is emitted locally.
package com.bokecc.socket.emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Emitter {

    public interface Listener {
        void call(Object... args);
    }

    public interface AllEventListener {
        void call(String event);
    }

    private final Map<String, List<Listener>> callbacks = new ConcurrentHashMap<>();
    private final Map<Listener, Listener> onceWrappers = new ConcurrentHashMap<>();

    public Emitter on(String event, Listener fn) {
        List<Listener> list = callbacks.get(event);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(event, list);
        }
        synchronized (list) {
            list.add(fn);
        }
        return this;
    }

    public Emitter once(final String event, final Listener fn) {
        Listener wrapper = new Listener() {
            @Override
            public void call(Object... args) {
                off(event, this);
                fn.call(args);
            }
        };
        onceWrappers.put(fn, wrapper);
        return on(event, wrapper);
    }

    public Emitter off() {
        callbacks.clear();
        onceWrappers.clear();
        return this;
    }

    public Emitter off(String event) {
        callbacks.remove(event);
        return this;
    }

    public Emitter off(String event, Listener fn) {
        List<Listener> list = callbacks.get(event);
        if (list != null) {
            synchronized (list) {
                list.remove(fn);
                Listener wrapper = onceWrappers.remove(fn);
                if (wrapper != null) list.remove(wrapper);
            }
        }
        return this;
    }

    public Emitter emit(String event, Object... args) {
        List<Listener> list = callbacks.get(event);
        if (list != null) {
            List<Listener> copy;
            synchronized (list) {
                copy = new ArrayList<>(list);
            }
            for (Listener fn : copy) fn.call(args);
        }
        return this;
    }
}
