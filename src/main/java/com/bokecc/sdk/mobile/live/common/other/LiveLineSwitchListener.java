package com.bokecc.sdk.mobile.live.common.other;

/**
 * 该接口已废弃，请勿使用
 *
 */
@Deprecated
public interface LiveLineSwitchListener {

    /**
     * 直播切换线路时回调
     *
     * @param streamId 流ID
     * @param from     旧线路ID(路id)
     * @param to       新线路ID(路id)
     */
    public void onChangeLine(int streamId, int from, int to);

}
