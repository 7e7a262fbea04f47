/*
 * Process-wide singleton that, on its first init, asks the CCRobust library to load patches for
 * this package and keeps a weak reference to the given context. The nested holder class creates
 * the instance the first time getInstance runs. The static isInit flag makes every later init call
 * do nothing, even when a different context is passed. The patch callbacks are empty, so init
 * never reacts to patch results.
 */
package com.bokecc.interact;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.robust.Patch;

import java.lang.ref.WeakReference;
import java.util.List;

public class InteractSDK {
    private WeakReference<Context> contextRef;

    /**
     * Set before patch loading starts, so init counts as done even if loading fails.
     */
    public static boolean isInit = false;

    private InteractSDK() {
    }

    private static class InstanceHolder {
        public static InteractSDK instance = new InteractSDK();
    }

    public static InteractSDK getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        if (!isInit) {
            isInit = true;
            try {
                // The library is looked up by name first; if it is absent, Class.forName throws
                // and the catch below swallows it, so the context is still stored.
                if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                    CCRobust.loadPatch(context, "com.bokecc.interact.patch", "com.bokecc.interact", "1.0.1", false, true, new CCRobustCallBack() {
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

                        @Override
                        public void exceptionNotify(Throwable throwable, String s) {

                        }
                    });
                }
            } catch (Exception e) {

            }

            // Weak, so this long-lived singleton does not keep the context alive.
            contextRef = new WeakReference<Context>(context);

        }
    }
}
