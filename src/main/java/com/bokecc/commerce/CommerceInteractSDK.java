/*
 * Process-wide entry point that starts the interaction SDK and then asks CCRobust to load patches
 * for this library. The single instance comes from a holder class that is loaded on first
 * getInstance; init does the work and keeps the Context only weakly.
 */
package com.bokecc.commerce;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommerceInteractSDK {

    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Context> contextRef;

    public static CommerceInteractSDK getInstance() {
        return Holder.instance;
    }

    public void init(Context context) {
        // If PatchProxy reports this call as supported through changeQuickRedirect, the call
        // counts as handled and the code below is skipped.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported){
            return;
        }

        try {
            InteractSDK.getInstance().init(context);
            // When CCRobust is absent this throws a ClassNotFoundException, which the catch below
            // absorbs, so loadPatch is skipped rather than failing with an uncaught linkage error.
            Class.forName("com.bokecc.ccrobust.CCRobust");
            CCRobust.loadPatch(context, "com.bokecc.commerce.patch", "com.bokecc.commerce", "1.0.0", false, true, new CCRobustCallBack() {

                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void exceptionNotify(Throwable throwable, String s) {
                }

                @Override
                public void onPatchListFetched(boolean b, boolean b1, List<Patch> list) {
                }

                @Override
                public void onPatchFetched(boolean b, boolean b1, Patch patch) {
                }

                @Override
                public void onPatchApplied(boolean b, Patch patch) {
                }

                @Override
                public void logNotify(String s, String s1) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when the block above failed, and the weak reference lets the Context be
        // collected while the singleton lives on.
        this.contextRef = new WeakReference<Context>(context);

    }

    private static class Holder {
        public static CommerceInteractSDK instance = new CommerceInteractSDK();
    }

    private CommerceInteractSDK() {
    }

}
