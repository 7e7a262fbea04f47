// Stand-in for the small-class SDK room API client (com.bokecc.sskt.base.RoomApi): each call posts
// its arguments to the matching room-server path of NetConfig and hands the answer to the callback.
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;

import java.util.HashMap;
import java.util.Map;

public class RoomApi {

    static EasyCall call(String path, EasyCallback callback, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new EasyCall(NetConfig.BASE_URL + path, params).enqueue(callback);
    }

    public EasyCall createToken(String roomId, String userId, String region, int autoPublish, String productVersion,
                                EasyCallback callback) {
        return call(NetConfig.CREATE_TOKEN, callback, "roomid", roomId, "userid", userId, "region", region,
                "auto_publish", autoPublish, "product_version", productVersion);
    }

    public EasyCall getLiveInfo(String roomId, EasyCallback callback) {
        return call(NetConfig.STAT, callback, "roomid", roomId);
    }

    public EasyCall startRecord(String liveId, EasyCallback callback) {
        return call(NetConfig.RECORD_START, callback, "liveid", liveId);
    }

    public EasyCall pauseRecord(String liveId, EasyCallback callback) {
        return call(NetConfig.RECORD_PAUSE, callback, "liveid", liveId);
    }

    public EasyCall resumeRecord(String liveId, EasyCallback callback) {
        return call(NetConfig.RECORD_RESUME, callback, "liveid", liveId);
    }

    public EasyCall endRecord(String liveId, EasyCallback callback) {
        return call(NetConfig.RECORD_END, callback, "liveid", liveId);
    }

    public EasyCall getPlayUrl(String userId, String vid, EasyCallback callback) {
        return call(NetConfig.MEDIA_VIDEO_AUDIO, callback, "userid", userId, "vid", vid);
    }

    public EasyCall setTalkerAudio(String userId, String roomId, int audioStatus, EasyCallback callback) {
        return call("/api/user/audio/switch", callback, "userid", userId, "roomid", roomId, "status", audioStatus);
    }

    public EasyCall updateLianmaiStatus(String roomId, String userId, int status, String streamId,
                                        EasyCallback callback) {
        return call(NetConfig.BARLEY_RESULT, callback, "roomid", roomId, "userid", userId, "status", status,
                "streamid", streamId);
    }

    public EasyCall reportPublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate,
                                  int frameRate, long time, EasyCallback callback) {
        return call(NetConfig.STREAM_ADD, callback, "roomid", roomId, "userid", userId, "streamid", streamId,
                "video_bitrate", videoBitrate, "audio_bitrate", audioBitrate, "frame_rate", frameRate, "time", time);
    }

    public EasyCall updatePublishInfo(String roomId, String userId, String streamId, int videoBitrate,
                                      int audioBitrate, int frameRate, long time, EasyCallback callback) {
        return call(NetConfig.STREAM_REGION, callback, "roomid", roomId, "userid", userId, "streamid", streamId,
                "video_bitrate", videoBitrate, "audio_bitrate", audioBitrate, "frame_rate", frameRate, "time", time);
    }

    public EasyCall reportUnpublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate,
                                    long time, EasyCallback callback) {
        return call(NetConfig.STREAM_REMOVE, callback, "roomid", roomId, "userid", userId, "streamid", streamId,
                "video_bitrate", videoBitrate, "audio_bitrate", audioBitrate, "time", time);
    }
}
