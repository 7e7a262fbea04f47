package com.tencent.qcloud.tuikit.tuicallkit;

/**
 * Engine-to-kit events for a consult call. All implementations live in ConsultCallKitImpl, and
 * they may arrive on non-main threads.
 */
public interface ConsultCallObserver {

    /**
     * 用户进入房间
     *
     * @param userId 用户id
     */
    void OnUserEnter(String userId);

    /**
     * 用户离开房间
     *
     * @param userId 用户id
     */
    void OnUserLeave(String userId);

    /**
     * 用户挂断
     *
     * @param userId 用户id
     */
    void OnUserHugUp(String userId);

    /**
     * 用户呼叫
     */
    void OnUserCall(CallParme parme);

    /**
     * 用户被呼叫
     */
    void OnUserCallEd(String userId);
}
