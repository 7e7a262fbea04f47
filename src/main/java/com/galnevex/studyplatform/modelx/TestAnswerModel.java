/*
 * Holds one option's id and its qname text as two nullable strings, with no logic beyond getters
 * and setters.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 测评题的选项。
 */
public class TestAnswerModel extends AbstractModel {

    private String id;

    private String qname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }
}
