/*
 * One callback delivers a course id with a long position value.
 */
package com.galnevex.studyplatform.syinterface;

public interface IShowVideoProgress {
    void onFetchCourseVideoProgress(String courseId, long position);
}
