package com.galnevex.studyplatform.activity.course.mode;

/**
 * A stage of a big course: its name and subtitle, heading its group of courses.
 */
public class CourseGroupMode {
    /**
     * Holds the stage's name. The field and its accessors are spelled stateName.
     */
    private String stateName;
    private String stageSubName;

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStageSubName() {
        return stageSubName;
    }

    public void setStageSubName(String stageSubName) {
        this.stageSubName = stageSubName;
    }

}
