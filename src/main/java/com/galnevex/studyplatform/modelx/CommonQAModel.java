/*
 * Carries one common question entry as two plain strings, title and describes, on top of
 * AbstractModel; the accessors store and return them without any check or change.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 常见问题：标题与内容（HTML）。
 */
public class CommonQAModel extends AbstractModel {

    private String title;

    private String describes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }
}
