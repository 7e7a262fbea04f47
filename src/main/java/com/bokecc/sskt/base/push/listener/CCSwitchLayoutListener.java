/*
 * Callbacks for pre-live start, main-video selection and layout switching in the room view.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.SetMain;

public interface CCSwitchLayoutListener {
    void onPreStartLive(boolean isPre,String toKenId);

    void onSetMainVideo(SetMain grid);
    void onSwitchLayout(int switch_layout);
}
