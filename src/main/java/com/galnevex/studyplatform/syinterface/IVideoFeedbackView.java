/*
 * An argument-free onSubmitFeedback notice sits beside a callback delivering a URL string.
 */
package com.galnevex.studyplatform.syinterface;

public interface IVideoFeedbackView {
    void onSubmitFeedback();

    void onUploadPhotoSuccess(String videoURL);
}
