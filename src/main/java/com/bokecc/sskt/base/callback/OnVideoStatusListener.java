/*
 * Empty listener interface; implementing it requires no methods at all.
 */
package com.bokecc.sskt.base.callback;

public interface OnVideoStatusListener {
}
