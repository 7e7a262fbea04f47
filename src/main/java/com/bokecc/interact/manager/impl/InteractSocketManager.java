/*
 * Shares one InteractSocket among several keyed subscribers and passes its connection state on to
 * their InteractListener objects. registEvent records the host, user and room, and creates the
 * socket on first use. It stores the listener under its key and, when the socket is idle with no
 * URLs and no lookup is pending, starts an ImServerRequest through requestIM. A successful lookup
 * turns the host, backup host and token into two URLs through buildUrl and connects the socket,
 * after which socket callbacks reach every stored listener. releaseEvent undoes one registration;
 * once socket.releaseEvent returns true, it drops the listener map, any pending lookup and the
 * socket.
 */
package com.bokecc.interact.manager.impl;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.ImServerRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.ImServerInfo;
import com.bokecc.interact.manager.InteractManager;
import com.bokecc.interact.socket.InteractSocket;
import com.bokecc.interact.socket.SocketStateCallBack;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class InteractSocketManager implements InteractManager, SocketStateCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "InteractSocketmanager";
    /**
     * Pending IM-address lookup, set by requestIM and cleared on success or teardown; registEvent
     * checks it so that a second lookup is not started while one is still unfinished.
     */
    private  ImServerRequest request; //im地址请求
    /**
     * Listeners keyed by the registEvent key; a repeated key replaces the earlier listener, and
     * values may be null, so every fan-out below checks for null.
     */
    private Map<String, InteractListener> listeners = new HashMap<String, InteractListener>();
    /**
     * Created lazily by registEvent and set back to null by releaseEvent after its last event is
     * released, so a later registEvent builds a fresh one.
     */
    private InteractSocket socket;
    /**
     * host, userId and roomId hold the values of the latest registEvent call; requestIM and
     * buildUrl read them when they run, not when the caller registered.
     */
    private String host;
    private String userId;
    private String roomId;

    private final String separator = "&";
    /**
     * Creates the ImServerRequest for host with a callback that connects the socket on success or
     * reports failure to every listener; keeping it in request lets registEvent see a lookup in
     * flight and lets releaseEvent cancel it.
     */
    private void requestIM() {
        // When PatchProxy reports a redirect for this method, the call is handed to accessDispatch
        // and the body below does not run; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE);
            return;
        }
        LogUtils.i(TAG, "getIM ");
        InteractRequestCallback<ImServerInfo> callback = new InteractRequestCallback<ImServerInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ImServerInfo data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 22, new Class[]{ImServerInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 22, new Class[]{ImServerInfo.class}, Void.TYPE);
                    return;
                }
                // Clearing request marks the lookup as done, so registEvent no longer treats it as
                // in flight.
                request = null;
                // Primary and backup URLs carry the same token, e.g. host h, backup b and token t
                // give one URL on h and one on b, both with token=t.
                socket.connect(buildUrl(data.getHost(), data.getToken()), buildUrl(data.getBackupHost(), data.getToken()));
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 23, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 23, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                // A failed lookup is reported to all listeners as a connect failure; code and msg
                // are not passed on.
                InteractSocketManager.this.onFailure2();
            }
        };
        request = new ImServerRequest(host, callback);
    }

    /**
     * Sends a connect failure to every stored non-null listener; it is reached through its
     * interface and also from a failed lookup in requestIM.
     */
    @Override
    public void onFailure2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19, new Class[0], Void.TYPE);
            return;
        }
        LogUtils.i(TAG, "onConnect " + listeners.size());
        for (Map.Entry<String, InteractListener> entry : listeners.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onConnectFailure();
            }
        }
    }

    /**
     * Tells every stored non-null listener that the socket connected; listeners registered while
     * the connection was still pending learn of it here.
     */
    @Override
    public void onConnect2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE);
            return;
        }
        LogUtils.i(TAG, "onConnect " + listeners.size());
        for (Map.Entry<String, InteractListener> entry : listeners.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onConnect();
            }
        }
    }

    /**
     * Asks the existing socket to reconnect, so it needs a socket created by registEvent and not
     * yet dropped by releaseEvent.
     */
    @Override
    public void reConnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16, new Class[0], Void.TYPE);
            return;
        }
        LogUtils.i(TAG, "reConnect ");
        socket.reconnect();
    }

    /**
     * Stores the listener and the socket event for key, then replays the socket's current state to
     * this listener alone, so a late subscriber learns it without waiting for a callback.
     */
    @Override
    public void registEvent(String key, String host, String userId, String roomId, InteractListener listener, ModelCallBack callBack) {
        if (PatchProxy.isSupport(new Object[]{key, host, userId, roomId, listener, callBack}, this, changeQuickRedirect, false, 15, new Class[]{String.class, String.class, String.class, String.class, InteractListener.class, ModelCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, host, userId, roomId, listener, callBack}, this, changeQuickRedirect, false, 15, new Class[]{String.class, String.class, String.class, String.class, InteractListener.class, ModelCallBack.class}, Void.TYPE);
            return;
        }
        // These overwrite the values from any earlier registration, so a pending lookup and the
        // URLs built later use the newest ones.
        this.host = host;
        this.userId = userId;
        this.roomId = roomId;
        if (socket == null) {
            socket = new InteractSocket(this);
        }
        LogUtils.i(TAG, "registEvent " + key + "  status = " + socket.getConnectState());
        // Storing the listener before the state check lets a listener added while connecting still
        // receive the later onConnect2 or onFailure2 fan-out.
        listeners.put(key, listener);
        socket.registerEvent(key, callBack);
        if (socket.getConnectState() == 1) {
            // still connecting; the listener is notified through the socket callbacks
        } else if (socket.getConnectState() == 3) {
            if (listener != null) {
                listener.onConnectFailure();
            }
        } else if (socket.getConnectState() == 2) {
            if (listener != null) {
                listener.onConnect();
            }
        } else if (socket.getConnectState() == 0) {
            // In state 0 a lookup starts only when the socket has no URLs and no request is
            // unfinished; e.g. two keys registered back to back: the first calls requestIM, the
            // second finds the request unfinished and relies on the later fan-out.
            LogUtils.i(TAG, "registEvent socket is visible = " + socket.hasUrls() + "  request is running = " + (request != null && !request.isFinished()));
            if (!socket.hasUrls() && (request == null || request.isFinished())) {
                requestIM();
            }
        }
    }

    /**
     * Removes the listener for key; the full teardown below runs only when
     * socket.releaseEvent(key) returns true.
     */
    @Override
    public void releaseEvent(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 14, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 14, new Class[]{String.class}, Void.TYPE);
            return;
        }
        LogUtils.i(TAG, "releaseEvent " + key);
        listeners.remove(key);
        if (socket != null && socket.releaseEvent(key)) {//没有事件了
            // Clearing the map, cancelling any pending lookup and nulling the socket return the
            // manager to its first-use state, so the next registEvent creates a new socket and can
            // start a new lookup.
            listeners.clear();
            if (request != null) {
                request.cancleRequest();
                request = null;
            }
            socket = null;
        }
    }

    /**
     * Passes a reconnect notice to every stored non-null listener.
     */
    @Override
    public void onReconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18, new Class[0], Void.TYPE);
            return;
        }
        LogUtils.i(TAG, "onReConnect " + listeners.size());
        for (Map.Entry<String, InteractListener> entry : listeners.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onReConnect();
            }
        }
    }

    private String buildUrl(String host, String token) {
        if (PatchProxy.isSupport(new Object[]{host, token}, this, changeQuickRedirect, false, 21, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{host, token}, this, changeQuickRedirect, false, 21, new Class[]{String.class, String.class}, String.class);
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://");
        stringBuffer.append(host);
        stringBuffer.append("?");

        //用户ID
        stringBuffer.append("userId=");
        stringBuffer.append(userId);
        stringBuffer.append(separator);

        //房间ID
        stringBuffer.append("roomId=");
        stringBuffer.append(roomId);
        stringBuffer.append(separator);

        //token
        stringBuffer.append("token=");
        stringBuffer.append(token);
        stringBuffer.append(separator);

        //客户端类型
        stringBuffer.append("clientType=");
        stringBuffer.append("ANDROID");
        stringBuffer.append(separator);

        //版本号
        stringBuffer.append("clientVersion=");
        stringBuffer.append("1.0.1");
        return stringBuffer.toString();
    }

}
