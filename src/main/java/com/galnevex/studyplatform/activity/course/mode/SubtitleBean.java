package com.galnevex.studyplatform.activity.course.mode;

/** A subtitle choice in the subtitle dialog, and whether it is the chosen one. */
public class SubtitleBean {
    /**
     * Starts false, and only setCheck changes it.
     */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
