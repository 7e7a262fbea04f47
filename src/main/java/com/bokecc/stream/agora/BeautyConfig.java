/*
 * Holds video presets that are resolved once, when the class loads: the beauty-filter levels, the
 * resolution presets and the engine's SDK version string. The static block runs before any field
 * can be read, so SDK_VERSION is set for the life of the class and is never null. Only enabled and
 * VIDEO_DIMENSIONS_PRESETS can be reassigned later; the other fields are final.
 */
package com.bokecc.stream.agora;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class BeautyConfig {

    public static final int BEAUTY_CONTRAST_LEVEL = 1;
    public static final float DEFAULT_LIGHTENING_LEVEL = 1.0F;
    public static final float BEAUTY_SMOOTHNESS_LEVEL = 0.7F;
    public static final float BEAUTY_REDNESS_LEVEL = 0.5F;
    public static final float DEFAULT_SHARPNESS_FACTOR = 1.0F;
    public static final float DEFAULT_CONTRAST_FACTOR = 1.0F;
    public static final float BEAUTY_SHARPNESS_LEVEL = 0.1F;
    public static final String UID_KEY = "pOCXx_uid";
    public static final String SDK_VERSION;
    public static boolean enabled;
    public static final BeautyOptions BEAUTY_OPTIONS;
    public static VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS_PRESETS;

    static {
        String version;
        // Any Throwable from the version query, including a linkage Error from the native library,
        // is printed and replaced by "undefined", so loading the class never fails here.
        try {
            version = RtcEngine.getSdkVersion();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            version = "undefined";
        }

        SDK_VERSION = version;
        enabled = true;
        // These are the constants above passed as literals, so changing a constant does not change
        // BEAUTY_OPTIONS. The served Agora SDK's options take no sharpness level.
        BEAUTY_OPTIONS = new BeautyOptions(1, 1.0F, 0.7F, 0.5F);
        // Four presets in this order: 1280x720, 640x480, 320x240, and a 1920x1080 entry built by
        // hand because it is not one of the library constants used.
        VIDEO_DIMENSIONS_PRESETS = new VideoEncoderConfiguration.VideoDimensions[] {VideoEncoderConfiguration.VD_1280x720, VideoEncoderConfiguration.VD_640x480, VideoEncoderConfiguration.VD_320x240, new VideoEncoderConfiguration.VideoDimensions(1920, 1080)};
    }

}
