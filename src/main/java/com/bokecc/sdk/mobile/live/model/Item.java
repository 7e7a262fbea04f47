/*
 * Plain model holding an int type and a name, both settable after construction; the no-argument
 * constructor leaves type 0 and name null.
 */
package com.bokecc.sdk.mobile.live.model;

public class Item {

    public static final int MAX_SIZE = 100;

    private int type;
    private String name;

    public Item() {

    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Item(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Item(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
