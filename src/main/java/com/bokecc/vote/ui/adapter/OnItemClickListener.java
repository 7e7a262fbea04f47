/*
 * Generic callback that receives the data object of a tapped list item.
 */
package com.bokecc.vote.ui.adapter;

public interface OnItemClickListener<T> {

    void onItemClick(T t);

}
