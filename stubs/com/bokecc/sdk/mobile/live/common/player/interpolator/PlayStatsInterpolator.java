// Stand-in for the CC live SDK's playback statistics interpolator
// (com.bokecc.sdk.mobile.live.common.player.interpolator.PlayStatsInterpolator): attached to the replay
// player; the statistics service it reports to is not rebuilt, so it keeps BaseInterpolator's
// behaviour and adds nothing.
package com.bokecc.sdk.mobile.live.common.player.interpolator;

public class PlayStatsInterpolator extends BaseInterpolator {
}
