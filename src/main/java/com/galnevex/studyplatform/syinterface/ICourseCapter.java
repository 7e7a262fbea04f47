/*
 * Callback that receives a fetched Course through its single method.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.Course;

public interface ICourseCapter {
    void onFetchCourseCapter(Course course);
}
