/*
 * Declares feedback callbacks: the FeedbackType list, the URL of an uploaded photo, and a
 * no-argument submit notice.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.FeedbackType;

import java.util.List;

public interface HelpFeedbackView {

    /**
     * 获取反馈类型列表
     *
     * @param feedbackTypes
     */
    void onGetFeedbackType(List<FeedbackType> feedbackTypes);

    void onUploadPhotoSuccess(String picUrl);

    void onSubmitFeedback();
}
