// Stand-in for the CC live SDK's network speed meter (com.bokecc.sdk.mobile.live.common.util.NetSpeed):
// the player only creates one.
package com.bokecc.sdk.mobile.live.common.util;

public class NetSpeed {
}
