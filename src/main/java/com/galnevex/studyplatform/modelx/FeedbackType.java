/*
 * Holds one feedback category as two strings, key and data, which plain accessors on top of
 * AbstractModel store and return unchanged.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 反馈类型：key 提交用，data 显示用。
 */
public class FeedbackType extends AbstractModel {

    private String key;

    private String data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
