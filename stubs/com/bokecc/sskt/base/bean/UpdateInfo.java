// Stand-in for the small-class SDK bean UpdateInfo: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class UpdateInfo {

    private boolean is_force;
    private String update_infos;
    private String url;
    private String version;

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public void setUpdate_infos(String update_infos) {
        this.update_infos = update_infos;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
