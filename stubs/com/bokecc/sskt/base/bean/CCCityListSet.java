// Stand-in for the small-class SDK bean CCCityListSet: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class CCCityListSet {

    private ArrayList<CCCityInteractBean> liveListSet;
    private String areacode;
    private int abroad;
    private String loc;

    public ArrayList<CCCityInteractBean> getLiveListSet() {
        return liveListSet;
    }

    public void setLiveListSet(ArrayList<CCCityInteractBean> liveListSet) {
        this.liveListSet = liveListSet;
    }

    public String getareacode() {
        return areacode;
    }

    public void setareacode(String areacode) {
        this.areacode = areacode;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

    public void setloc(String loc) {
        this.loc = loc;
    }
}
