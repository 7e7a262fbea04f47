/*
 * Receives a File on one success path, plus upload success and failure signals.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import java.io.File;

public interface ICoursewareFileImageView {
    void  onUpApkOnSuccess(File file);
    void onUploadSuccess();
    void onUploadFailed();
}
