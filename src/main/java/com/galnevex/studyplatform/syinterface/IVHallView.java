/*
 * One callback delivers a course id and a geetest_challenge string together.
 */
package com.galnevex.studyplatform.syinterface;

public interface IVHallView {
    void onFetchK(String courseId, String geetest_challenge);
}
