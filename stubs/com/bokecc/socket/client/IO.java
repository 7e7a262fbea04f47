// Stand-in for the CC SDK's repackaged socket.io client factory (com.bokecc.socket.client.IO).
package com.bokecc.socket.client;

import java.net.URI;
import java.net.URISyntaxException;

public class IO {

    public static class Options {
        public boolean forceNew;
        public boolean reconnection = true;
        public int reconnectionAttempts;
        public long reconnectionDelay;
        public long reconnectionDelayMax;
        public long timeout;
        public String[] transports;
    }

    public static Socket socket(String uri, Options options) throws URISyntaxException {
        // A new socket every call, unlike socket.io, which shares the connection to a host unless
        // forceNew is set.
        return new Socket(new URI(uri), options);
    }
}
