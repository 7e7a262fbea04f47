/*
 * Process-wide entry point for the vote module, created lazily through a holder class so the
 * instance is built on the first getInstance call. init first initialises the shared InteractSDK,
 * then loads patches for the vote package through CCRobust with callbacks that do nothing.
 * Exceptions from these steps are caught and ignored, and the context is then kept only through a
 * weak reference, which does not keep it alive.
 */
package com.bokecc.vote;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.Patch;

import java.lang.ref.WeakReference;
import java.util.List;

public class VoteInteractSDK {

    private WeakReference<Context> mReference;
    private static class SingletonHolder{
        private static VoteInteractSDK instance = new VoteInteractSDK();
    }
    public static VoteInteractSDK getInstance(){
        return VoteInteractSDK.SingletonHolder.instance;
    }

    private VoteInteractSDK(){

    }

    public void init(Context context){
        try {
            InteractSDK.getInstance().init(context);
            // Class.forName throws when the class is absent, which jumps to the catch and skips
            // patch loading.
            Class<?> aClass = Class.forName("com.bokecc.ccrobust.CCRobust");
            if (aClass!=null) {
                CCRobust.loadPatch(context,"com.bokecc.vote.patch", "com.bokecc.vote", "1.0.0-SNAPSHOT", false, true, new CCRobustCallBack() {
                    @Override
                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

                    }

                    @Override
                    public void onPatchApplied(boolean result, Patch patch) {

                    }

                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {

                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String content) {

                    }

                    @Override
                    public void logNotify(String log, String logType) {

                    }
                });
            }
        }catch (Exception e){}
        // Stored after the try block, so the context is kept even when InteractSDK setup or patch
        // loading failed.
        mReference = new WeakReference<>(context);
    }





}
