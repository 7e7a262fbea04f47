/*
 * Runnable that passes a fixed message to u.b, then calls d.access$6800 with the stored d,
 * profileId, callback and the constant 2.
 */
package com.vivo.push.d;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.u;

final class f implements Runnable {
    final d c;
    final String a;
    final IPushRequestCallback b;

    f(d manager, String profileId, IPushRequestCallback callback) {
        this.c = manager;
        this.a = profileId;
        this.b = callback;
    }

    @Override
    public final void run() {
        u.b("delete profileId");
        d.access$6800(this.c, this.a, this.b, 2);
    }
}
