// Stand-in for the small-class SDK bean SetMain: the room's "set_main" setting text.
package com.bokecc.sskt.base.bean;

public class SetMain {

    private final String setMain;

    public SetMain(String setMain) {
        this.setMain = setMain;
    }
}
