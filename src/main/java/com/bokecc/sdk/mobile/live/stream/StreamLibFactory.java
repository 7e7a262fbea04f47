/*
 * Picks the stream library implementation: a new ClassStreamLib for class scenes, otherwise a new
 * RtcSpeakStream, with a new instance on every call.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.stream.playback.RtcSpeakStream;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;

public class StreamLibFactory {

    /**
     * BaseStreamLib 实例化
     * @param isClassScene
     * @return
     */
    public static BaseStreamLib create(boolean isClassScene) {
        if (isClassScene) {
            return new ClassStreamLib();
        } else {
            return new RtcSpeakStream();
        }
    }

}
