/*
 * Callback that receives a tapped row's adapter position and its item.
 */
package com.bokecc.invitationcard.ui.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
