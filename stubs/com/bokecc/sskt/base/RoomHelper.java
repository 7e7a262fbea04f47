// Stand-in for the small-class SDK speak/stream helper (com.bokecc.sskt.base.RoomHelper): each call
// posts its arguments to the matching room-server path of NetConfig and hands the answer to the callback.
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;

public class RoomHelper {

    public EasyCall switchSpeakOff(String userIds, String roomId, EasyCallback callback) {
        return RoomApi.call(NetConfig.BARLEY_OFF, callback, "userids", userIds, "roomid", roomId);
    }

    public EasyCall forceSwitchSpeakOff(String userId, String roomId, EasyCallback callback) {
        return RoomApi.call(NetConfig.TEACHER_ASSIST_DOWN_SPEAK, callback, "userid", userId, "roomid", roomId);
    }

    public EasyCall assistantUpdateSpeakStatus(String roomId, String userId, String status, String targetId,
                                               EasyCallback callback) {
        return RoomApi.call(NetConfig.BARLEY_ASSIST_RESULT, callback, "roomid", roomId, "userid", userId,
                "status", status, "target_id", targetId);
    }

    public EasyCall unsetSpeaker(String userId, String roomId, EasyCallback callback) {
        return RoomApi.call(NetConfig.BARLEY_CANCEL, callback, "userid", userId, "roomid", roomId);
    }

    public EasyCall setRegion(String roomId, String token, String streamId, int lianmaiMode, EasyCallback callback) {
        return RoomApi.call(NetConfig.STREAM_REGION, callback, "roomid", roomId, "token", token,
                "streamid", streamId, "mode", lianmaiMode);
    }

    public EasyCall getRoomReward(String roomId, String userId, EasyCallback callback) {
        return RoomApi.call("/backend/live/reward", callback, "roomid", roomId, "userid", userId);
    }

    public EasyCall reportStreamStop(String roomId, String userId, String streamId, int videoBitrate,
                                     int audioBitrate, long time, EasyCallback callback) {
        return RoomApi.call(NetConfig.STREAM_REMOVE, callback, "roomid", roomId, "userid", userId,
                "streamid", streamId, "video_bitrate", videoBitrate, "audio_bitrate", audioBitrate, "time", time);
    }
}
