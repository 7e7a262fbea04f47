package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * A question bank the user can practise (app/user/exam_list): k is the pack id, v its name, desc2 the
 * question count; desc tells whether the bank is a parent/child bank.
 */
public class MajorListModel implements Serializable {
    /**
     * k is an int here but a String in MajorListModels, so convert it before comparing pack ids
     * across the two types.
     */
    private int k;
    private String v;
    /**
     * desc is only a flag; the question count comes as text in desc2.
     */
    private boolean desc;
    private String desc2;
    private boolean checked;

    public int getK() {
        return k;
    }

    public void setK(int k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
