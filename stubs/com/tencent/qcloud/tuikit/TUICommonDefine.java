// Stand-in for TUIKit's TUICommonDefine (com.tencent.qcloud.tuikit.TUICommonDefine): the shared
// callback, room id, network quality and playback device types of the call kit.
package com.tencent.qcloud.tuikit;

public class TUICommonDefine {

    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }

    public enum AudioPlaybackDevice {
        Speakerphone,
        Earpiece
    }

    public static class RoomId {
        public int intRoomId;
        public String strRoomId;
    }

    public static class NetworkQualityInfo {
        public String userId;
        public int quality;
    }
}
