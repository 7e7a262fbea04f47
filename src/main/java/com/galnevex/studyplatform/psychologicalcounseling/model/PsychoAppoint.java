/*
 * Represents one appointment slot of a talker: its date, its start and end time strings, and a
 * state code. Two boolean flags are carried alongside the slot data. All accessors just store or
 * return fields without validation.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoAppoint extends AbstractModel {
    private int id;
    private int talkerId;
    private String appointDate;
    private String appointStartTime;
    private String appointEndTime;
    private int appointState;
    /**
     * dateFix is stored as given, and no code here derives it from appointDate.
     */
    private String dateFix;
    /**
     * Both flags default to false and are independent, so setting one never changes the other.
     * Under JavaBeans naming, the accessors isSelect/setSelect and isClick/setClick expose them as
     * the properties select and click, not isSelect and isClick.
     */
    private boolean isSelect;
    private boolean isClick;

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTalkerId(int talkerId) {
        this.talkerId = talkerId;
    }

    public int getTalkerId() {
        return talkerId;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointStartTime(String appointStartTime) {
        this.appointStartTime = appointStartTime;
    }

    public String getAppointStartTime() {
        return appointStartTime;
    }

    public void setAppointEndTime(String appointEndTime) {
        this.appointEndTime = appointEndTime;
    }

    public String getAppointEndTime() {
        return appointEndTime;
    }

    public void setAppointState(int appointState) {
        this.appointState = appointState;
    }

    public int getAppointState() {
        return appointState;
    }

    public void setDateFix(String dateFix) {
        this.dateFix = dateFix;
    }

    public String getDateFix() {
        return dateFix;
    }
}
