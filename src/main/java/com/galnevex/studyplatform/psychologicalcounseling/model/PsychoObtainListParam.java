/*
 * Carries the list-request filters as plain strings through setters and getters. Nothing here
 * parses, trims or checks them, so numbers, dates and sort choices travel in whatever text form
 * the caller sets.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

/**
 * Filters of a counsellor/listener list request; an empty field is no filter.
 */
public class PsychoObtainListParam {
    private String sex;
    private String goodAt;
    /**
     * The sort choice is held as free text rather than a fixed set of values, so any string the
     * caller puts here is accepted unchecked.
     */
    private String sortState;
    private String serviceType;
    /**
     * Date and time are kept in separate fields, so either can be set without the other, and they
     * are never combined into one value here.
     */
    private String appointDate;
    private String appointTime;
    private String personalName;
    private String couponState;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getSortState() {
        return sortState;
    }

    public void setSortState(String sortState) {
        this.sortState = sortState;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getPersonalName() {
        return personalName;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

}
