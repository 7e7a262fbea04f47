// Stand-in for the CC live SDK's playback monitor (com.bokecc.sdk.mobile.live.common.player.interpolator.PlayerMonitor):
// an interpolator the stream libraries attach to their player. The monitoring service it reports to
// is not rebuilt, so it keeps BaseInterpolator's behaviour and adds nothing.
package com.bokecc.sdk.mobile.live.common.player.interpolator;

public class PlayerMonitor extends BaseInterpolator {
}
