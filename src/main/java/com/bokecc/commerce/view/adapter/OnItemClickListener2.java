/*
 * Callback receiving a clicked row's position and its item of type T.
 */
package com.bokecc.commerce.view.adapter;

/**
 * 条目点击监听
 */
public interface OnItemClickListener2<T> {
    void onItemClick(int position, T v);
}
