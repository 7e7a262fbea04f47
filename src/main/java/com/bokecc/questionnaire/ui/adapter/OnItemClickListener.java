/*
 * Callback that receives the data object of an item the user clicked.
 */
package com.bokecc.questionnaire.ui.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(T t);

}
