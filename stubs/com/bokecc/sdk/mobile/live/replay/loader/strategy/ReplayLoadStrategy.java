// Stand-in for the CC live SDK's replay load strategy (com.bokecc.sdk.mobile.live.replay.loader.strategy.ReplayLoadStrategy).
package com.bokecc.sdk.mobile.live.replay.loader.strategy;

import com.bokecc.sdk.mobile.live.common.engine.DataEngine;

public interface ReplayLoadStrategy {
    void start(String accessCode, LoadCallback callback);

    void updatePlayTime(long playTime, DataEngine.DataCallBack callBack);

    void release();
}
