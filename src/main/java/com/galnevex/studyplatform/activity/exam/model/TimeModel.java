package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * A year of the past-paper year picker and whether it is the chosen one.
 */
public class TimeModel implements Serializable {
    private String time;
    /**
     * Defaults to false, so a new year entry starts unchosen.
     */
    private boolean chack;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChack() {
        return chack;
    }

    public void setChack(boolean chack) {
        this.chack = chack;
    }
}
