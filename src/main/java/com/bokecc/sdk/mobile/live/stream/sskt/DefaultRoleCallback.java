/*
 * Log-only callback for the default-role request that HandsUpCallback sends after a failed
 * hand-up. Neither success nor failure changes any state.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;

class DefaultRoleCallback implements CCAtlasCallBack {
    final HandsUpCallback outer;

    DefaultRoleCallback(HandsUpCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object o) {
        ELog.d("ClassRtcClient", "changeToDefaultRole  onSuccess");
    }

    @Override
    public void onFailure(int code, String s) {
        ELog.e("ClassRtcClient", "changeToDefaultRole  onFailure" + s);
    }
}
