// Stand-in for the CC SDK's repackaged socket.io socket (com.bokecc.socket.client.Socket). The
// clouds it would talk to are not rebuilt: a host that no stand-in serves never answers, so
// connect() opens nothing and what the app emits goes nowhere. A stand-in cloud may serve a host
// (serve): a socket to that host then connects, and the cloud hands it events with receive(),
// which reach the listeners the app registered.
package com.bokecc.socket.client;

import com.bokecc.socket.emitter.Emitter;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Socket extends Emitter {

    /** A stand-in cloud that answers sockets to the host it serves. */
    public interface Server {
        void onConnect(Socket socket, URI uri);
    }

    private static final Map<String, Server> SERVERS = new ConcurrentHashMap<>();

    private final URI uri;
    private AllEventListener allEventListener;
    private volatile boolean connected;

    /**
     * Options are ignored, unlike socket.io, which applies reconnection, timeout and transports.
     */
    Socket(URI uri, IO.Options options) {
        this.uri = uri;
    }

    public static void serve(String host, Server server) {
        SERVERS.put(host, server);
    }

    public void setAllEventListener(AllEventListener listener) {
        this.allEventListener = listener;
    }

    public Socket connect() {
        Server server = uri.getHost() == null ? null : SERVERS.get(uri.getHost());
        if (server != null && !connected) {
            connected = true;
            server.onConnect(this, uri);
        }
        return this;
    }

    public boolean connected() {
        return connected;
    }

    public Socket disconnect() {
        // Listeners get no disconnect event, unlike socket.io.
        connected = false;
        return this;
    }

    /** An event from the cloud: it reaches the listeners registered for it. */
    public void receive(String event, Object... args) {
        if (allEventListener != null) allEventListener.call(event);
        super.emit(event, args);
    }

    @Override
    public Emitter emit(String event, Object... args) {
        return this;
    }

    public Emitter emitNoBuffer(String event, Object... args) {
        return this;
    }
}
