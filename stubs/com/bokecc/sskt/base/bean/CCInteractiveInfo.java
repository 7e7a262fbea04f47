// Stand-in for the small-class SDK bean CCInteractiveInfo: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCInteractiveInfo {

    private String dice_activity_id;
    private int dice_activity_status;

    public void setDice_activity_id(String dice_activity_id) {
        this.dice_activity_id = dice_activity_id;
    }

    public void setDice_activity_status(int dice_activity_status) {
        this.dice_activity_status = dice_activity_status;
    }
}
