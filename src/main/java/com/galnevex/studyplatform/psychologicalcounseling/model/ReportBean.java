/*
 * Pairs one dictionary entry's name and value strings with a selection flag, all held as plain
 * fields.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 举报原因（字典项），select 为是否选中。
 */
public class ReportBean extends AbstractModel {

    private String dicName;

    private String dicValue;

    /**
     * A new instance starts unselected, since a boolean field defaults to false.
     */
    private boolean select;

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
