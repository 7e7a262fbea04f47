/*
 * Supplies arrays of drawable resource ids for a red packet's normal and opened appearances.
 */
package com.bokecc.redpacket.ui.view;

public interface IRedPacketProvider {
    int[] onGetNormalDrawableResList();
    int[] onGetOpenDrawableResList();
}
