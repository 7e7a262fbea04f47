/*
 * Base class for a socket.io client that owns one Socket and maps its connection lifecycle onto
 * abstract callbacks for subclasses. connect releases any earlier socket, which also disconnects
 * every socket held by SocketPool. It then builds websocket-only options and gets a new socket
 * from SocketPool, with a catch-all listener that sends each event name to onMessage. Last, it
 * registers the lifecycle listeners, calls onBeforeConnect, and only then opens the connection.
 * emit and emitWithoutBuffer send only while connected and otherwise just log. release disconnects
 * the current socket and removes its listeners, but the socket field keeps its reference.
 */
package com.bokecc.sdk.mobile.live.message.socket;

import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.util.Arrays;

public abstract class SocketClient{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 5000 ms, used as the connect timeout in connect.
     */
    private static final long TIMEOUT_MS = 1000 * 5;
    private static final String LOG_TAG = "--socket--";

    /**
     * Replaced on each connect and set to null if socket creation fails. release does not clear
     * it, so later checks rely on socket.connected().
     */
    protected Socket socket;
    /**
     * The number of reconnection tries passed to the socket options in connect.
     */
    private final int reconnectionAttempts = 5;
    /**
     * Empty until connect sets it, which happens before the new socket is created.
     */
    protected String url = "";

    //事件监听
    private void registerSocketListeners() {
        // Runs inside connect after the socket exists and before socket.connect(), so every
        // listener is in place before any lifecycle event can fire. Only the connect handler is
        // registered with once, so onConnect runs at most once per socket; every other handler
        // here uses on and fires each time. None of the subclass callbacks receive the event
        // arguments, which are only logged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 699, new Class[0], Void.TYPE).isSupported)
            return;
        // 服务器发送连接成功事件
        socket.once("connect", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 709, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_CONNECT");
                onConnect();
            }
        });

        // 服务器发送连接中事件
        socket.on("connecting", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 710, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_CONNECTING");
                onConnecting();
            }
        });

        // 服务器断开连接
        socket.on("disconnect", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 711, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                // The disconnect arguments appear only in the log; onDisconnect takes none.
                ELog.i(LOG_TAG, "EVENT_DISCONNECT" + Arrays.toString(objects));
                onDisconnect();
            }
        });

        // 服务器连接超时事件
        socket.on("connect_timeout", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 712, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_CONNECT_TIMEOUT" + Arrays.toString(objects));
                onConnectTimeout();
            }
        });

        // 服务器连接出错事件
        socket.on("connect_error", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 713, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                // The error details are logged here and are not passed to onConnectError.
                ELog.i(LOG_TAG, "EVENT_CONNECT_ERROR:" + Arrays.toString(objects));
                onConnectError();
            }
        });

        // 服务器重连中
        socket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 714, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_RECONNECTING");
                onReconnecting();
            }
        });

        // 服务器重连成功
        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 715, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_RECONNECT");
                onReconnect();
            }
        });

        // 重连服务器失败
        socket.on("reconnect_error", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 716, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_RECONNECT_ERROR");
                onReconnectError();
            }
        });

        // 重连彻底失败事件
        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 706, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_RECONNECT_FAILED");
                onReconnectFailed();
            }
        });
        // 重连服务器中
        socket.on("reconnect_attempt", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 707, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_RECONNECT_ATTEMPT");
                onReconnectAttempt();
            }
        });

        // 服务器错误事件
        socket.on("error", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 708, new Class[]{Object[].class}, Void.TYPE).isSupported)
                    return;
                ELog.i(LOG_TAG, "EVENT_ERROR");
                onError();
            }
        });
    }

    public void connect(String url) throws Exception {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 698, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // A null or empty url throws DWLiveException before anything is released or replaced.
        if (url == null || url.length() == 0) {
            throw new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "url == null");
        }
        try {
            // Releasing first disconnects the previous socket and every pooled socket before the
            // new one is made. If creation then fails, no socket is left connected.
            this.release();
            this.url = url;
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.reconnectionAttempts = reconnectionAttempts;
            options.timeout = TIMEOUT_MS;
            //设置长连接传输方式
            options.transports = new String[]{"websocket"};

            socket = SocketPool.createSocket(url, options, new Emitter.AllEventListener(){
                @Override
                public void call(String event) {
                    if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 705, new Class[]{String.class}, Void.TYPE).isSupported)
                        return;
                    ELog.i(LOG_TAG, "RECEIVE EVENT:" + event);
                    // Only the event name reaches onMessage; the event's arguments are not passed
                    // on.
                    onMessage(event);
                }
            });
            // SocketPool returns null for an empty url or a URL it cannot parse.
            if (socket == null) {
                throw new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "CONNECT_SERVICE_FAILED");
            }
            registerSocketListeners();
            // The subclass hook runs after the lifecycle listeners are registered and before
            // connecting, so it can add its own handlers with addListener without missing early
            // events.
            onBeforeConnect();
            socket.connect();
        } catch (Exception e) {
            // Any exception in the block leaves as a RuntimeException that carries only the
            // message. This includes the DWLiveException for a null socket, so a caller catching
            // DWLiveException sees only the empty-url case from the check above.
            throw new RuntimeException(e.getMessage());
        }
    }

    public void emitWithoutBuffer(String event, Object... args) {
        if (PatchProxy.proxy(new Object[]{event, args}, this, changeQuickRedirect, false, 701, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported)
            return;
        // While not connected, the event is dropped after a debug log; nothing here keeps it for
        // later.
        if (socket != null && socket.connected()) {
            socket.emitNoBuffer(event, args);
        } else {
            ELog.d(LOG_TAG, "emitNoBuffer pusher offline please wait....");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 704, new Class[0], Void.TYPE).isSupported)
            return;
        // With a null socket, only the pool is cleared.
        if (socket != null) {
            socket.disconnect();
        }
        if (socket != null) {
            // off() with no arguments removes every listener, including the lifecycle ones. A
            // released client only works again after a new connect.
            socket.off();
        }
        // The pool release disconnects every pooled socket, not just this client's. Releasing one
        // client therefore also drops sockets that any other client created through SocketPool.
        SocketPool.release();
        ELog.d(LOG_TAG, "release");
    }

    /**
     * 是否已经连接
     */
    public boolean isConnected() {
        PatchProxyResult P = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 703, new Class[0], Boolean.TYPE);
        // False before the first connect, after a failed connect, and after release, because
        // disconnect leaves the socket not connected.
        return P.isSupported ? ((Boolean) P.result).booleanValue() : (socket != null && socket.connected());
    }

    public void emit(String event, Object... args) {
        if (PatchProxy.proxy(new Object[]{event, args}, this, changeQuickRedirect, false, 700, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported)
            return;
        // Same rule as emitWithoutBuffer: while offline, the event is logged and dropped.
        if (socket != null && socket.connected()) {
            socket.emit(event, args);
        } else {
            Log.d(LOG_TAG, "emit pusher offline please wait...");
        }
    }

    /**
     * Receives each event name reported by the socket's all-event listener. Subclasses that need
     * the payload must register a listener with addListener.
     */
    public abstract void onMessage(String event);

    public abstract void onBeforeConnect();

    public abstract void onConnect();

    public abstract void onConnecting();

    public abstract void onDisconnect();

    public abstract void onConnectError();

    public abstract void onConnectTimeout();

    public abstract void onReconnect();

    public abstract void onReconnectFailed();

    public abstract void onReconnectError();

    public abstract void onReconnecting();

    public abstract void onError();

    public abstract void onReconnectAttempt();

    /**
     * Works only after connect has created a socket; before that, the listener is discarded with a
     * log. release removes listeners added here, so they must be added again after the next
     * connect.
     */
    public void addListener(String event, Emitter.Listener fn) {
        if (PatchProxy.proxy(new Object[]{event, fn}, this, changeQuickRedirect, false, 702, new Class[]{String.class, Emitter.Listener.class}, Void.TYPE).isSupported)
            return;
        if (socket != null) {
            socket.on(event, fn);
        } else {
           ELog.d(LOG_TAG, "on pusher mSocket is null");
        }
    }
}
