package com.galnevex.studyplatform.modelx;

/**
 * A bought course as a key/value pair (app/user/live_list): k is the pack id, v its name. k 0 is
 * the "all courses" entry the lists add themselves.
 */
public class CourseBean {
    /**
     * k is an int, so pack ids must fit in an int, and 0 stays free for the added all-courses
     * entry.
     */
    private int k;
    private String v;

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
}
