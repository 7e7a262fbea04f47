// Stand-in for the CC SDK's local DRM proxy (com.bokecc.sdk.mobile.drm.DRMServer). The proxy that
// decrypts protected replays is not rebuilt: it listens on no port (0), so a protected replay's
// address leads nowhere.
package com.bokecc.sdk.mobile.drm;

import java.io.IOException;

public class DRMServer {

    // Declared like a server start that can fail to bind; this one binds nothing.
    public void start() throws IOException {
    }

    public void stop() {
    }

    public void disconnectCurrentStream() {
    }

    public void resetLocalPlay() {
    }

    public int getPort() {
        return 0;
    }
}
