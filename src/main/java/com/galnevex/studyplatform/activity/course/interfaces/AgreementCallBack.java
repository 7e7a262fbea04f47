/*
 * Declares one no-argument callback, onSubmit, for implementers to receive a submit event.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

public interface AgreementCallBack {
    void onSubmit();
}
