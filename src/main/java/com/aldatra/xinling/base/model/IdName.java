/*
 * Serializable pair of an id and a display name, both strings, fixed at construction with no
 * setters.
 */
package com.aldatra.xinling.base.model;

import java.io.Serializable;

/**
 * id 与名称。
 */
public class IdName implements Serializable {

    private String id;

    private String name;

    public IdName(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
