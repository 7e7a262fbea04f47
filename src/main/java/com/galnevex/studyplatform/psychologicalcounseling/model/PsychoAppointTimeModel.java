/*
 * Describes one selectable appointment day by its date, weekday and month strings, an int index
 * and a selected flag, all set and read through plain accessors.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoAppointTimeModel extends AbstractModel {
    private String appointDate;
    private String appointWeek;
    /**
     * index defaults to 0 when it is never set.
     */
    private int index;
    /**
     * The explicit false matches the default boolean value, so a new instance starts unselected.
     */
    private boolean isSelect=false;
    private String appointMonth;

    public String getAppointMonth() {
        return appointMonth;
    }

    public void setAppointMonth(String appointMonth) {
        this.appointMonth = appointMonth;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getAppointWeek() {
        return appointWeek;
    }

    public void setAppointWeek(String appointWeek) {
        this.appointWeek = appointWeek;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
