/*
 * Plain bean for a course pack: its id, its name and a checked flag.
 */
package com.galnevex.studyplatform.model;

/**
 * 辅导课程包（旧版辅导页）。
 */
public class CoachCourse extends AbstractModel {

    private String packId;

    private String packName;

    /**
     * checked is false until setChecked is called.
     */
    private boolean checked;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
