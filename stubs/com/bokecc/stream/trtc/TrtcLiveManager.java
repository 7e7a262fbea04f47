// Stand-in for the CC SDK's TRTC media engine (com.bokecc.stream.trtc.TrtcLiveManager). The TRTC engine
// is not part of this build; BaseLiveManager answers as an engine that cannot start.
package com.bokecc.stream.trtc;

import android.content.Context;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;

public class TrtcLiveManager extends BaseLiveManager {

    private final boolean streamSeparate;
    private final CCTrtcLiveCallback trtcCallback;

    public TrtcLiveManager(Context context, CCStreamInfo streamInfo, boolean streamSeparate,
                           CCStreamCallback listener, CCTrtcLiveCallback trtcCallback) {
        super(context, streamInfo, listener);
        this.streamSeparate = streamSeparate;
        this.trtcCallback = trtcCallback;
    }
}
