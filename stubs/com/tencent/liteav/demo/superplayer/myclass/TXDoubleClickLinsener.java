package com.tencent.liteav.demo.superplayer.myclass;

/** Stand-in for the customised SuperPlayer module's double-tap hint listener (not served). */
public interface TXDoubleClickLinsener {
    void onDoubleTipsClick();
}
