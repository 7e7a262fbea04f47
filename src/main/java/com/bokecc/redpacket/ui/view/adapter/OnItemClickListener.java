/*
 * Callback type that hands a clicked list item's data to the caller.
 */
package com.bokecc.redpacket.ui.view.adapter;

public interface OnItemClickListener<T> {//RecyclerView Item点击接口

    void onItemClick(T data);

}
