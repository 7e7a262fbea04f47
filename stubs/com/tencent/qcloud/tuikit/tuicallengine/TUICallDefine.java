// Stand-in for TUICallEngine's TUICallDefine (com.tencent.qcloud.tuikit.tuicallengine): call media
// types, roles, states and scenes.
package com.tencent.qcloud.tuikit.tuicallengine;

public class TUICallDefine {

    public static final int ERROR_PARAM_INVALID = -1001;

    public enum MediaType {
        Unknown,
        Audio,
        Video
    }

    public enum Role {
        None,
        Caller,
        Called
    }

    public enum Status {
        None,
        Waiting,
        Accept
    }

    public enum Scene {
        GROUP_CALL,
        MULTI_CALL,
        SINGLE_CALL
    }

    public static class CallParams {
    }
}
