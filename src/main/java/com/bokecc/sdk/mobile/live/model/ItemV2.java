/*
 * Adds only the constant TYPE_2; no constructor applies it, so new ItemV2() has type 0.
 */
package com.bokecc.sdk.mobile.live.model;

public class ItemV2 extends Item {

    public static final int TYPE_2 = 2;

    public ItemV2() {
    }

    public ItemV2(int type) {
        super(type);
    }

    public ItemV2(int type, String name) {
        super(type, name);
    }
}
