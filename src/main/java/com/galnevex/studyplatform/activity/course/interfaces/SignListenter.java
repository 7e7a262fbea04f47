package com.galnevex.studyplatform.activity.course.interfaces;

/**
 * Callback that passes a sign string together with an int type.
 */
public interface SignListenter {
    void getSign(String sign,int type);
}
