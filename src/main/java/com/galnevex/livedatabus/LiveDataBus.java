/*
 * A single process-wide map from string keys to shared MutableLiveData channels. with() creates a
 * channel the first time its key is asked for, under the instance lock. BusLiveData counts
 * setValue calls and wraps every observer. A wrapper passes on only values set after the observer
 * registered, which suppresses LiveData's usual delivery of the stored value to a new observer.
 * observeForever remembers its wrapper per observer, so removeObserver can detach the object
 * LiveData actually holds.
 */
package com.galnevex.livedatabus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide message bus: one LiveData channel per key, created on first use and shared by every
 * sender and observer of that key. A channel carries events: an observer gets the values set
 * after it registered, not the last one set before.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    /**
     * Nothing removes entries, so a channel lives as long as the process and keeps its last value.
     */
    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> channel = bus.get(key);
        if (channel == null) {
            channel = new BusLiveData<>();
            bus.put(key, channel);
        }
        // The type argument only shapes the returned type. Every caller of a key gets the same
        // object whatever class it passes, and the cast is unchecked.
        return (MutableLiveData<T>) (MutableLiveData<?>) channel;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /** Counts the values set, so each observer skips what was set before it registered. */
    private static class BusLiveData<T> extends MutableLiveData<T> {
        /**
         * Number of setValue calls so far. Wrappers compare it with the value they saw when
         * created.
         */
        private int sent;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // The count goes up before super.setValue dispatches, so wrappers called during that
            // dispatch already see the new count.
            sent++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // Lifecycle-bound observers get a fresh wrapper and are not recorded in wrappers.
            // LiveData drops them when the owner is destroyed.
            super.observe(owner, fromNow(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            // Reusing the stored wrapper means registering the same observer twice hands LiveData
            // the same object both times.
            Observer<T> wrapper = wrappers.get(observer);
            if (wrapper == null) {
                wrapper = fromNow(observer);
                wrappers.put(observer, wrapper);
            }
            super.observeForever(wrapper);
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            // With no recorded wrapper, the argument itself is removed, as for an observer passed
            // straight to the superclass.
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> fromNow(final Observer<? super T> observer) {
            // Example: sent is 3 at registration. LiveData then replays the stored value while
            // sent is still 3, so the wrapper skips it. The next setValue makes sent 4, and that
            // value is delivered.
            final int seen = sent;
            return value -> {
                if (sent > seen) {
                    observer.onChanged(value);
                }
            };
        }
    }
}
