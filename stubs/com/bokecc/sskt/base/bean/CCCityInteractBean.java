// Stand-in for the small-class SDK bean CCCityInteractBean: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCCityInteractBean {

    private String domain;
    private String dataareacode;
    private String detect_url;
    private int id;
    private int is_abroad;
    private int level;
    private String loc_en;
    private String loc_short;
    private String dataloc;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getdataareacode() {
        return dataareacode;
    }

    public void setdataareacode(String dataareacode) {
        this.dataareacode = dataareacode;
    }

    public void setDetect_url(String detect_url) {
        this.detect_url = detect_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_abroad(int is_abroad) {
        this.is_abroad = is_abroad;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLoc_en(String loc_en) {
        this.loc_en = loc_en;
    }

    public void setLoc_short(String loc_short) {
        this.loc_short = loc_short;
    }

    public void setdataloc(String dataloc) {
        this.dataloc = dataloc;
    }
}
