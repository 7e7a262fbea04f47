package com.galnevex.studyplatform.activity.course.interfaces;

/**
 * Callback that passes a video's file id together with its list position, so the sign can be fetched.
 */
public interface SignListenter {
    void getSign(String fileId,int position);
}
