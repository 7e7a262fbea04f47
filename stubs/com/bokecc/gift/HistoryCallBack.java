// Stand-in for com.bokecc.gift.HistoryCallBack (CC live gift module, not served): nothing in the
// app reads the gift history it would carry.
package com.bokecc.gift;

public interface HistoryCallBack {
}
