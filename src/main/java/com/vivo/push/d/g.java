/*
 * Runnable that passes a fixed message to u.b, then calls d.access$6800 with the stored d, an
 * empty string, the callback and 3.
 */
package com.vivo.push.d;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.u;

final class g implements Runnable {
    final d b;
    final IPushRequestCallback a;

    g(d manager, IPushRequestCallback callback) {
        this.b = manager;
        this.a = callback;
    }

    @Override
    public final void run() {
        u.b("delete all profileIds");
        d.access$6800(this.b, "", this.a, 3);
    }
}
