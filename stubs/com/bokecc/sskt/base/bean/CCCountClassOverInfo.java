// Stand-in for the small-class SDK bean CCCountClassOverInfo: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

public class CCCountClassOverInfo {

    private int classover_time;
    private long end_time;
    private boolean classover_time_open;
    private String classover_tips;

    public int getClassover_time() {
        return classover_time;
    }

    public void setClassover_time(int classover_time) {
        this.classover_time = classover_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public boolean isClassover_time_open() {
        return classover_time_open;
    }

    public void setClassover_time_open(boolean classover_time_open) {
        this.classover_time_open = classover_time_open;
    }

    public void setClassover_tips(String classover_tips) {
        this.classover_tips = classover_tips;
    }
}
