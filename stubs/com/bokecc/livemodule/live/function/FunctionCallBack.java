// Stand-in for com.bokecc.livemodule.live.function.FunctionCallBack (CC live UI module, not
// served): a vote or practice popup was minimized to its bubble, or closed.
package com.bokecc.livemodule.live.function;

public class FunctionCallBack {
    public void onMinimize(boolean isVote) {
    }

    public void onClose() {
    }
}
