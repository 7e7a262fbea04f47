package com.galnevex.studyplatform.activity.course.mode;

/** A sort choice of the course Q&A list: its type and label. */
public class QaCourseBean {
    /**
     * type has a setter but no getter, so it cannot be read from outside this class.
     */
    private int type;
    private String name;

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
