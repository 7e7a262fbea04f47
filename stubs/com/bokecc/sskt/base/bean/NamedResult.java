// Stand-in for the small-class SDK bean NamedResult: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class NamedResult {

    private String namedids;
    private boolean allow;

    public String getNamedids() {
        return namedids;
    }

    public boolean isAllow() {
        return allow;
    }
}
