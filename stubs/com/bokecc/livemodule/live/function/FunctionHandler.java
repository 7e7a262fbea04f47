// Stand-in for com.bokecc.livemodule.live.function.FunctionHandler (CC live UI module, not served):
// host of the room's vote, practice and red-packet popups. The live cloud that pushes them is not
// rebuilt, so nothing is ever minimized to reopen; the red-packet rain is drawn by the app's
// RedPacketViewHelper, and a finished one closes the bubble.
package com.bokecc.livemodule.live.function;

import android.content.Context;
import android.view.View;

import com.bokecc.livemodule.live.chat.KeyboardHeightObserver;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;

public class FunctionHandler implements KeyboardHeightObserver {
    private FunctionCallBack callBack;
    private View rootView;

    public void initFunctionHandler(Context context, FunctionCallBack callBack) {
        this.callBack = callBack;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void removeRootView() {
        this.rootView = null;
    }

    public void onVoteStart() {
    }

    public void onPractice() {
    }

    public void onRedPacketStart(RedPacketInfo redPacketInfo) {
    }

    public void onRedPacketEnd(String redPacketId) {
        if (callBack != null) {
            callBack.onClose();
        }
    }

    public void onDestroy(Context context) {
        callBack = null;
        rootView = null;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
    }
}
