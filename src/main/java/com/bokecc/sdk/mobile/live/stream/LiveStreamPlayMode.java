/*
 * Maps the four live play modes to and from the integer codes 9, 8, 7 and 0, with SOLO as the
 * fallback in both directions.
 */
package com.bokecc.sdk.mobile.live.stream;

/**
 * 直播播放模式
 */
public class LiveStreamPlayMode {

    public enum MODE {
        /** 普通模式 */
        ORDINARY(9),
        /** 低延时 */
        LOW_LATENCY(8),
        /** 无延时 */
        NO_DELAY(7),
        /** 单流模式 */
        SOLO(0);

        private int code ;

        MODE(int code) {
            this.code = code ;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Any code other than 7, 8, 9 or 0 decodes to SOLO, so fromCode(5) returns SOLO, and
     * converting that back gives 0, not 5.
     */
    public static MODE fromCode(int code) {
        switch (code) {
            case 7:
                return MODE.NO_DELAY;
            case 8:
                return MODE.LOW_LATENCY;
            case 9:
                return MODE.ORDINARY;
            case 0:
                return MODE.SOLO;
            default:
                return MODE.SOLO;
        }
    }

    /**
     * A null mode is treated as SOLO and yields 0; for every constant the result equals that
     * constant's getCode().
     */
    public static int toCode(MODE mode) {
        if (mode == null) {
            mode = MODE.SOLO;
        }

        switch (mode) {
            case NO_DELAY:
                return 7;
            case LOW_LATENCY:
                return 8;
            case ORDINARY:
                return 9;
            case SOLO:
                return 0;
            default:
                return 0;
        }
    }

}
