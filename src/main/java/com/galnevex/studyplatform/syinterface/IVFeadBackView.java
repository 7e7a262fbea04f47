/*
 * Callbacks deliver a finished File, an argument-free submit notice, and progress as current and
 * total bytes with a done flag.
 */
package com.galnevex.studyplatform.syinterface;

import java.io.File;

public interface IVFeadBackView {

    void onUpSubTitleOnSuccess(File file);

    void onSubmitFeedback();

    void onLoading(long currentBytes, long contentLength, boolean done);
}
