/*
 * Callback with a boolean setMoveListener switch and an argument-free setRateOfLearning hook.
 */
package com.galnevex.studyplatform.activity.main;

public interface CourseListInterface {

    void setMoveListener(boolean is);

    void setRateOfLearning();
}
