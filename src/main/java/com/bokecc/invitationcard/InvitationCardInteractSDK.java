/*
 * Process-wide entry point built with the holder idiom: InstanceHolder's static field is set when
 * getInstance first touches that class, and the JVM runs that initialisation once. init starts
 * InteractSDK with the context, then tries to load patches through CCRobust, and finally keeps the
 * context only weakly.
 */
package com.bokecc.invitationcard;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class InvitationCardInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak so that the singleton does not keep the Context from being collected; reading it later
     * may yield null.
     */
    private WeakReference<Context> mReference;
    public static InvitationCardInteractSDK getInstance() {
        return InvitationCardInteractSDK.InstanceHolder.instance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Any exception from InteractSDK.init, the class lookup or patch loading is swallowed.
            // If CCRobust is absent, Class.forName throws and patch loading is skipped, yet the
            // context below is still stored because that assignment sits after the try.
            try {
                InteractSDK.getInstance().init(context);
                if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                    // Patch progress is ignored: every callback method below has an empty body.
                    CCRobust.loadPatch(context, "com.bokecc.invitationcard.patch", "com.bokecc.invitationcard", "1.0.0-SNAPSHOT", false, true, new CCRobustCallBack() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {

                        }

                        @Override
                        public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

                        }

                        @Override
                        public void onPatchApplied(boolean result, Patch patch) {

                        }

                        @Override
                        public void logNotify(String log, String where) {

                        }

                        @Override
                        public void exceptionNotify(Throwable throwable, String where) {

                        }
                    });
                }
            } catch (Exception e) {
            }

            this.mReference = new WeakReference<>(context);
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private InvitationCardInteractSDK() {
    }

    private static class InstanceHolder {
        public static InvitationCardInteractSDK instance = new InvitationCardInteractSDK();

        private InstanceHolder() {
        }
    }
}
