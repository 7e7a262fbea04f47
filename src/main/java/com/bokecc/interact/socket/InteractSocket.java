/*
 * Wraps a socket.io client that connects to up to two server addresses and forwards named events
 * to ModelCallBack handlers on the main thread. connect fills the address list and calls
 * reconnect. reconnect builds a fresh socket through createSocket, which also registers the
 * connection-state listeners, then re-attaches every stored event listener and connects.
 * connectState is written both by socket callbacks and by reconnect, and reconnect reads it to
 * skip duplicate connects. Releasing the last event through releaseEvent tears everything down
 * through destroy, which also drops the state callback, so the object needs a new callback-free
 * lifecycle afterwards.
 */
package com.bokecc.interact.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InteractSocket {
    public final String tag2 = "InteractSocket";
    private Socket socket;
    /**
     * Filled by connect with the tcp address first, then the ws address; empty values are skipped,
     * so the list holds zero, one or two entries.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Picks the address createSocket dials; reconnect resets it to 0, so the first address in the
     * list is the one used.
     */
    private int urlIndex = 0;
    /**
     * 0 idle, 1 connecting, 2 connected, 3 reconnect failed
     */
    private AtomicInteger connectState = new AtomicInteger(0);
    /**
     * Event name to listener, kept here so listeners survive socket recreation; each name has at
     * most one entry.
     */
    private Map<String, BaseEventListener> listeners = new HashMap<>();


    /**
     * Every state and result callback is posted here, so callers always receive them on the main
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared by destroy; every posted callback checks it for null before use.
     */
    protected SocketStateCallBack callBack;

    public InteractSocket(SocketStateCallBack callBack) {
        this.callBack = callBack;
    }



    /**
     * forceNew gives each socket its own manager; it retries up to 5 times with delays growing
     * from 1 s to at most 10 s, a 5 s connect timeout, and the websocket transport only.
     */
    private IO.Options buildOptions() {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionAttempts = 5;
        options.reconnectionDelay = 1000;
        options.reconnectionDelayMax = 10000;
        options.timeout = 5000;
        options.transports = new String[]{"websocket"};
        return options;
    }

    private void createSocket() {
        LogUtils.i(tag2, "createSocketIO   " + urls.size());
        try {
            // An empty list returns to idle without creating a socket; the caller reports failure.
            if (urls.size() == 0) {
                connectState.set(0);
                return;
            }
            // Wraps an out-of-range index; for example, with one address and urlIndex 1, index 0
            // is used.
            if (urlIndex > urls.size() - 1) {
                urlIndex = 0;
            }
            // On a URISyntaxException the catch only prints it, leaving socket as it was and
            // connectState as the caller set it.
            socket = IO.socket(urls.get(urlIndex), buildOptions());
            registerSocketListeners();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only called from releaseEvent once the listener map is empty; it returns to idle and drops
     * the socket, the addresses, pending main-thread tasks and the state callback.
     */
    private void destroy() {
        LogUtils.i(tag2, "destroy ");
        connectState.set(0);
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
        urls.clear();
        // A null token removes every pending Runnable, including result deliveries and state
        // callbacks not yet run.
        handler.removeCallbacksAndMessages(null);
        callBack = null;
    }

    public boolean hasUrls() {
        return urls.size() > 0;
    }


    /**
     * Only the idle (0) and failed (3) states go on to build a new socket.
     */
    public void reconnect() {
        LogUtils.i(tag2, "reConnect ");
        if (connectState.get() == 1 || connectState.get() == 2) {
            LogUtils.i(tag2, "reConnect  socket is connection or connected");
            return;
        }

        // Marked connecting before the socket is created; createSocket puts it back to 0 when the
        // address list is empty.
        connectState.set(1);
        urlIndex = 0;
        createSocket();
        // Null if there are no addresses, or if the URL failed to parse and no socket existed
        // before; a parse failure otherwise leaves the previous socket in place.
        if (socket==null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFailure2();
                    }
                }
            });
            return;
        }
        // re-attach the registered event listeners to the new socket
        for (Map.Entry<String, BaseEventListener> entry : listeners.entrySet()) {
            BaseEventListener value = entry.getValue();
            String key = entry.getKey();
            socket.on(key, value);
        }
        // Listeners are attached before connect, so events arriving right after the connection
        // opens are not missed.
        socket.connect();
    }

    /**
     * If the socket is already connecting or connected, reconnect returns early, so the new
     * addresses are stored but not dialed until the state becomes idle or failed.
     */
    public void connect(String tcpurl, String wsurl) {
        LogUtils.i(tag2, "connect ");
        this.urls.clear();
        if (!TextUtils.isEmpty(tcpurl)) {
            urls.add(tcpurl);
        }
        if (!TextUtils.isEmpty(wsurl)) {
            urls.add(wsurl);
        }
        // Posts a failure once and does not go on to reconnect() with the empty list.
        if (urls.size() <= 0){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFailure2();
                    }
                }
            });
            return;
        }
        reconnect();
    }

    public int getConnectState() {
        return connectState.get();
    }

    /**
     * An existing name keeps its listener and only gets setCallBack; no second socket.on call is
     * made, so each event has one handler.
     */
    public void registerEvent(String eventString, ModelCallBack modelCallBack) {
        LogUtils.i(tag2, "registEvent " + eventString);
        if (listeners.get(eventString) != null) {
            listeners.get(eventString).setCallBack(modelCallBack);
        } else {
            ResultEventListener resultEventListener = new ResultEventListener(this, eventString, modelCallBack, modelCallBack);
            listeners.put(eventString, resultEventListener);
            // Without a socket the listener is only stored; reconnect attaches it once a socket
            // exists.
            if (socket != null) {
                socket.on(eventString, resultEventListener);
            }
        }
    }

    /**
     * Returns true only when this removed the last registered event and the connection was torn
     * down.
     */
    public boolean releaseEvent(String eventString) {
        Log.i(tag2, "releaseEvent  " + eventString);
        if (listeners.get(eventString) != null) {
            listeners.remove(eventString);
        }
        try {
            if (socket != null) {
                // off with only the name removes every handler for that event on the socket.
                socket.off(eventString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listeners.size() <= 0) {
            destroy();
            return true;
        }
        return false;
    }

    /**
     * Maps socket.io lifecycle events onto connectState and the state callback; the remaining
     * events only log.
     */
    public void registerSocketListeners() {
        if (socket == null) {
            return;
        }
        // once: only the first successful connect reports onConnect2, while later recoveries
        // arrive as reconnect and report onReconnect.
        socket.once("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_CONNECT");
                connectState.set(2);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onConnect2();
                        }
                    }
                });
            }
        });

        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Reached after all 5 reconnection attempts fail; state 3 lets a later reconnect
                // call build a new socket.
                connectState.set(3);
                LogUtils.i(tag2, "  EVENT_RECONNECT_FAILED");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailure2();
                        }
                    }
                });
            }
        });

        socket.on("connecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_CONNECTING");
                connectState.set(1);
            }
        });

        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_DISCONNECT");

            }
        });

        socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_CONNECT_TIMEOUT");

            }
        });

        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_CONNECT_ERROR");

            }
        });


        socket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_RECONNECTING");
                connectState.set(1);
            }
        });

        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_RECONNECT");
                connectState.set(2);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onReconnect();
                        }
                    }
                });
            }
        });

        socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_RECONNECT_ERROR");

            }
        });

        socket.on("reconnect_attempt", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_RECONNECT_ATTEMPT");

            }
        });

        socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LogUtils.i(tag2, "  EVENT_ERROR");
            }
        });
    }

    /**
     * Inner class, so each instance is bound to an InteractSocket; it holds the event name and a
     * replaceable callback, and its own call only logs.
     */
    public abstract class BaseEventListener implements Emitter.Listener {
        private final String tag = "InteractEmitter";
        public final String eventName;
        private ModelCallBack callBack;


        public BaseEventListener(String eventString, ModelCallBack modelCallBack) {
            this.callBack = modelCallBack;
            this.eventName = eventString;
        }

        public void setCallBack(ModelCallBack modelCallBack) {
            this.callBack = modelCallBack;
        }

        @Override
        public void call(Object... data) {
            LogUtils.e(tag, " InteractEmitter  eventString = " + eventName + "  data = " + data);
        }
    }
}
