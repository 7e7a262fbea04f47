/*
 * Keeps one process-wide QuestionnaireInteractSDK. Its init starts InteractSDK, calls
 * CCRobust.loadPatch when that class can be loaded, and keeps a weak reference to the given
 * Context. The instance is built in a nested holder class, so it is created on the first
 * getInstance call.
 */
package com.bokecc.questionnaire;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuestionnaireInteractSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    private QuestionnaireInteractSDK() {
    }

    public static QuestionnaireInteractSDK getInstance() {
        return InstanceHolder.instance;
    }

    private WeakReference<Context> mReference;

    private static class InstanceHolder {
        public static QuestionnaireInteractSDK instance = new QuestionnaireInteractSDK();
    }

    public void init(Context baseContext) {
        // When the proxy result reports isSupported, init returns at once and none of the steps
        // below run.
        if (PatchProxy.proxy(new Object[]{baseContext}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            InteractSDK.getInstance().init(baseContext);
            // If the class can't be loaded, Class.forName throws and the empty catch skips
            // loadPatch. That catch also swallows any failure from InteractSDK.
            Class<?> cls = Class.forName("com.bokecc.ccrobust.CCRobust");
            if (cls != null) {
                // Every callback method is empty, so patch results, exceptions and logs are
                // dropped here.
                CCRobust.loadPatch(baseContext, "com.bokecc.questionnaire.patch", "com.bokecc.questionnaire", "1.0.0-SNAPSHOT", false, true, new CCRobustCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void exceptionNotify(Throwable throwable, String content) {
                    }

                    public void logNotify(String log, String logType) {
                    }

                    public void onPatchApplied(boolean result, Patch patch) {
                    }

                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                    }

                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                    }
                });
            }
        } catch (Exception e) {
        }
        // Set even when the try block failed. A weak reference does not keep the Context from
        // being collected.
        mReference = new WeakReference<>(baseContext);//持有Context的弱引用
    }
}
