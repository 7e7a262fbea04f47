// Stand-in for com.bokecc.livemodule.RTCComponent (CC live UI module, not served): the mic-connect
// (连麦) part of the live room. Mic-connect is not rebuilt: the component keeps what the room tells
// it and never offers the mic-connect button.
package com.bokecc.livemodule;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.livemodule.live.DWLiveRTCListener;
import com.bokecc.livemodule.live.morefunction.rtc.RTCVideoLayout;
import com.bokecc.livemodule.live.multirtc.MultiRTCControlLayout;
import com.bokecc.livemodule.live.multirtc.MultiRTCVideoLayout;
import com.bokecc.livemodule.live.room.LiveRoomLayout;
import com.bokecc.livemodule.live.video.LiveVideoView;
import com.bokecc.livemodule.popup.FloatingPopupWindow;
import com.bokecc.livemodule.popup.callback.MyListener;

/**
 * register keeps only the RTC listener and ignores every view passed in; setShowLianMaiBut and
 * setShowLianMaiButs both just store their value, onConfigurationChanged does nothing, and release
 * drops the listener.
 */
public class RTCComponent {
    private DWLiveRTCListener rtcListener;
    private boolean lastAllowRtc;
    private boolean showLianMaiBut;

    public void register(Context context, DWLiveRTCListener rtcListener, MyListener myListener, View root,
                         RelativeLayout topLayout, RTCVideoLayout rtcVideoLayout, LiveRoomLayout roomLayout,
                         RelativeLayout videoContainer, FloatingPopupWindow floatingWindow, LiveVideoView videoView,
                         View rtcControlLayout, MultiRTCControlLayout multiRtcControlLayout, RelativeLayout msgLayout,
                         MultiRTCVideoLayout multiRtcVideoLayout, LinearLayout rightPanel, RelativeLayout rightRtcContainer,
                         RelativeLayout rightControlContainer, RelativeLayout bottomPanel) {
        this.rtcListener = rtcListener;
    }

    public void setLastAllowRtcFlag(boolean allow) {
        this.lastAllowRtc = allow;
    }

    public void setShowLianMaiBut(boolean show) {
        this.showLianMaiBut = show;
    }

    public void setShowLianMaiButs(boolean show) {
        this.showLianMaiBut = show;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void release() {
        rtcListener = null;
    }
}
