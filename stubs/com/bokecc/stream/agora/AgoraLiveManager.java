// Stand-in for the CC SDK's Agora media engine (com.bokecc.stream.agora.AgoraLiveManager), written from
// its callers: AgoraRtcClient and the in-tree LiveManagerEventHandler, which keeps the join and
// quality state in these fields. The Agora engine is not started here (its native library is not
// part of this build): BaseLiveManager answers as an engine that cannot start.
package com.bokecc.stream.agora;

import android.content.Context;

import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AgoraLiveManager extends BaseLiveManager {

    int joinedUid;
    int agoraUid;
    int role;
    int pubCdnSwitch;
    String agoRtmpCdn;
    int localTxQuality;
    int localRxQuality;
    final Map<Integer, Integer> remoteUidMap = new ConcurrentHashMap<>();
    final Map<Integer, CCStreamQuality> remoteQualities = new ConcurrentHashMap<>();

    public AgoraLiveManager(Context context, CCStreamInfo streamInfo, CCStreamCallback callback) {
        super(context, streamInfo, callback);
    }

    public void setResolution(int resolution) {
        setResolution(resolution, true);
    }

    void updateLiveTranscoding() {
    }

    void addPublishStreamUrl(String url, boolean transcodingEnabled) {
    }

    CCStreamQuality getStreamQuality(int uid) {
        CCStreamQuality quality = remoteQualities.get(uid);
        if (quality == null) {
            quality = new CCStreamQuality();
            remoteQualities.put(uid, quality);
        }
        return quality;
    }

    /** The engine's quality grade, passed on as it is. */
    int convertQuality(int quality) {
        return quality;
    }
}
