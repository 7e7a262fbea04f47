// Stand-in for the small-class SDK connection-stats holder (com.bokecc.sskt.base.common.util.ConnectionStatsWrapper):
// only named as a callback's value type; no member is used.
package com.bokecc.sskt.base.common.util;

public class ConnectionStatsWrapper {
}
