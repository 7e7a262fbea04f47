/*
 * A serializable holder for a pack's own id, its packId and its name. id and packId are separate
 * ints, and both read 0 until set.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * A course pack that has study tasks (app/task/list).
 */
public class TaskPackageModel implements Serializable {
    private int id;
    private int packId;
    private String packName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
