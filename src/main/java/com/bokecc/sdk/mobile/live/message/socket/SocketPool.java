/*
 * Keeps a static list of every socket created through createSocket so that release can disconnect
 * and forget all of them at once. Both public methods are synchronized on the class. The list is
 * shared by every caller, so one release closes sockets that other clients created. createSocket
 * returns null for an empty url or an unparsable one, and it attaches the optional catch-all
 * listener before storing the socket.
 */
package com.bokecc.sdk.mobile.live.message.socket;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocketPool {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final List<Socket> sockets = new ArrayList<>();

    public synchronized static Socket createSocket(String url, IO.Options options, Emitter.AllEventListener listener) {
        PatchProxyResult P = PatchProxy.proxy(new Object[]{url, options, listener}, null, changeQuickRedirect, true,
                717, new Class[]{String.class, IO.Options.class, Emitter.AllEventListener.class}, Socket.class);
        if (P.isSupported) {
            return (Socket) P.result;
        }
        try {
            if (TextUtils.isEmpty(url))
                return null;
            Socket socket = IO.socket(url, options);
            if (listener != null)
                socket.setAllEventListener(listener);
            sockets.add(socket);
            return socket;
        } catch (NullPointerException e) {
            Log.e(SocketPool.class.getName(), e.getLocalizedMessage());
        } catch (URISyntaxException e) {
            Log.e(SocketPool.class.getName(), e.getLocalizedMessage());
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 718,
                new Class[0], Void.TYPE).isSupported)
            return;
        disconnectAll();
    }

    /**
     * Runs only from release, under its class lock. Removing through the iterator empties the list
     * while it is being walked without a ConcurrentModificationException.
     */
    private static void disconnectAll() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 719,
                new Class[0], Void.TYPE).isSupported)
            return;
        Iterator<Socket> its = sockets.iterator();
        while (its.hasNext()) {
            Socket s = its.next();
            s.disconnect();
            its.remove();
        }
    }
}
