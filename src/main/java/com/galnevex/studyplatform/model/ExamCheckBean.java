/*
 * Holds one integer check state for a choice, starting at -1 before any selection.
 */
package com.galnevex.studyplatform.model;

public class ExamCheckBean  extends  AbstractModel{
    private  int checkState = -1 ; // 是否选中
    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }
}
