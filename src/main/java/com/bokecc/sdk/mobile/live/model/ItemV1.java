/*
 * Adds only the constant TYPE_1; no constructor applies it, so new ItemV1() has type 0.
 */
package com.bokecc.sdk.mobile.live.model;

public class ItemV1 extends Item {

    public static final int TYPE_1 = 1;

    public ItemV1() {
    }

    public ItemV1(int type) {
        super(type);
    }

    public ItemV1(int type, String name) {
        super(type, name);
    }
}
