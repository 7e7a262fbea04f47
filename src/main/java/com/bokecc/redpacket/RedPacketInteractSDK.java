/*
 * Holds one shared SDK entry object whose init prepares the interaction layer, tries to load a
 * hot-update patch, and then keeps the Context weakly. An Exception from the first two steps is
 * swallowed, so init still reaches the last step and reports nothing back.
 */
package com.bokecc.redpacket;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.Patch;

import java.lang.ref.WeakReference;
import java.util.List;

public class RedPacketInteractSDK {
    //弱引用Context
    private WeakReference<Context> mReference;

    private RedPacketInteractSDK() {
    }


    /**
     * The holder class is loaded, and the instance created, on the first getInstance call.
     */
    private static class InstanceHolder {
        public static RedPacketInteractSDK instance = new RedPacketInteractSDK();
    }

    public static RedPacketInteractSDK getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化SDK方法
     */
    public void init(final Context mContext) {
        try {
            InteractSDK.getInstance().init(mContext);
            //通过反射检查热更新库是否存在
            Class<?> ccRobust = Class.forName("com.bokecc.ccrobust.CCRobust");
            if (ccRobust != null) {
                //启动热更新
                CCRobust.loadPatch(mContext, "com.bokecc.redpacket.patch", "com.bokecc.redpacket"
                        , "1.0.0-SNAPSHOT", false, true, new CCRobustCallBack() {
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

                            @Override
                            public void onPatchListFetched(boolean b, boolean b1, List<Patch> list) {

                            }
                        });
            }
        } catch (Exception e) {

        }
        // A weak reference lets the Context be collected even while this singleton lives.
        mReference = new WeakReference<Context>(mContext);
    }


}
