/*
 * Holds two lists of strings, indexes and resources, which start empty. The getters hand out the
 * lists themselves, so a caller that adds to them modifies this object. The setters replace the
 * references, and setting null makes the getter return null.
 */
package com.bokecc.doc.docsdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：文档转换资源地址
 */
public class CCReplayMetaDataRuleAddress {

    private List<String> indexes = new ArrayList<String>();
    private List<String> resources = new ArrayList<String>();

    public CCReplayMetaDataRuleAddress() {
    }

    public List<String> getIndexes() {
        return indexes;
    }

    public List<String> getResources() {
        return resources;
    }

    public void setIndexes(List<String> indexes) {
        this.indexes = indexes;
    }

    public void setResources(List<String> resources) {
        this.resources = resources;
    }

    @Override
    public String toString() {
        return "CCReplayMetaDataRule{" +
                "indexes=" + indexes +
                ", resources=" + resources +
                '}';
    }
}
