/*
 * Pairs a tag's id with its display name as two nullable strings, with no logic beyond getters and
 * setters.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 问答标签。
 */
public class TagShowModel extends AbstractModel {

    private String tagId;

    private String tagName;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
