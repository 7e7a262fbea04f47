package com.bokecc.sdk.mobile.live.common.eventbus;

/**
 * Determines in which thread a subscriber method is called.
 */
public enum ThreadMode {

    /**
     * Declaration order fixes each constant's ordinal, so add new modes at the end.
     */
    POSTING,

    MAIN,

    MAIN_ORDERED,

    BACKGROUND,

    ASYNC
}
