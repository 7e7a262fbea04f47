// Stand-in for the small-class SDK bean CCGroupBean: the group the user is in, read from the group
// query's answer.
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

public class CCGroupBean {

    private JSONObject info;

    public void parse(JSONObject json) {
        this.info = json;
    }
}
