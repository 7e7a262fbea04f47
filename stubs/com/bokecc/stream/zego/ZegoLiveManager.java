// Stand-in for the CC SDK's Zego media engine (com.bokecc.stream.zego.ZegoLiveManager). The Zego engine
// is not part of this build; BaseLiveManager answers as an engine that cannot start.
package com.bokecc.stream.zego;

import android.content.Context;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;

public class ZegoLiveManager extends BaseLiveManager {

    public ZegoLiveManager(Context context, CCStreamInfo streamInfo, CCStreamCallback listener) {
        super(context, streamInfo, listener);
    }
}
