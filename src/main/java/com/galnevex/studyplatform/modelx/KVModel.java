/*
 * Holds a generic key/value pair of two strings, k and v, with plain accessors on AbstractModel
 * and no checks.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 键值项。
 */
public class KVModel extends AbstractModel {

    private String k;

    private String v;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
