// Stand-in for the small-class SDK bean CCRoomInfo: the room description the server answers with.
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCRoomInfo {

    private final JSONObject info;

    public CCRoomInfo(JSONObject info) {
        this.info = info;
    }
}
