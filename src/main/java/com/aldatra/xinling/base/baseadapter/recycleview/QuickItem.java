/*
 * Immutable pair of a type key and its data for one QuickRecycleAdapter row; the type should match
 * a key registered with addViewHolder.
 */
package com.aldatra.xinling.base.baseadapter.recycleview;

/**
 * QuickRecycleAdapter 的一行：视图类型与数据。
 */
public class QuickItem<T> {

    private final String type;

    private final T data;

    public QuickItem(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
