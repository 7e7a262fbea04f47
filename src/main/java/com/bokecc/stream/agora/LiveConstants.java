/*
 * Shared constants for live sessions. DEFAULT_ENCODER_CONFIG is built at class load as 640x480 at
 * 15 fps, fixed portrait, with a bitrate argument of 0, so it takes none of its values from
 * VIDEO_WIDTH, VIDEO_HEIGHT or VIDEO_BITRATE.
 */
package com.bokecc.stream.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class LiveConstants {
    public static final String ACCOUNT_NAME_KEY = "ACCOUNT_NAME";
    public static final String USER_CLIENT_ROLE_KEY = "USER_CLIENT_ROLE";
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;
    public static final int VIDEO_FRAME_RATE = 15;
    public static final int VIDEO_BITRATE = 1200;
    public static final VideoEncoderConfiguration DEFAULT_ENCODER_CONFIG;

    public static final int SOUND_LEVEL_INTERVAL = 5;

    static {
        DEFAULT_ENCODER_CONFIG = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
    }
}
