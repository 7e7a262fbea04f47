// Stand-in for the CC live SDK's replay document event (com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawInterface):
// a page change or an animation, ordered by its time.
package com.bokecc.sdk.mobile.live.replay.pojo;

public interface ReplayDrawInterface {
    int getTime();
}
