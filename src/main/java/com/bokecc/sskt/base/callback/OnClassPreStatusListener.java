/*
 * Callbacks reporting whether a pre-start or pre-stop of class succeeded.
 */
package com.bokecc.sskt.base.callback;

public interface OnClassPreStatusListener {

    /**
     * 预开课结果回调
     */
    public void onPreStart(boolean result);

    /**
     * 预下课结果回调
     */
    public void onPreStop(boolean result);
}
