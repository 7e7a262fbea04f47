// Stand-in for the Robust hot-patch result (com.bokecc.robust.PatchProxyResult).
// isSupported stays false: no patch replaces the method, so the method runs its own body.
package com.bokecc.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
