// Stand-in for the small-class SDK bean CCVersionInfo: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCVersionInfo {

    private String updateDesc;
    private int versionCheck;

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public int getVersionCheck() {
        return versionCheck;
    }

    public void setVersionCheck(int versionCheck) {
        this.versionCheck = versionCheck;
    }
}
