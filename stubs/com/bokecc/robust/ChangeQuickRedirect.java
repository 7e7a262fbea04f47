// Stand-in for the Robust hot-patch hook type (com.bokecc.robust.ChangeQuickRedirect).
// No patch is ever loaded, so every changeQuickRedirect field stays null.
package com.bokecc.robust;

public interface ChangeQuickRedirect {
}
