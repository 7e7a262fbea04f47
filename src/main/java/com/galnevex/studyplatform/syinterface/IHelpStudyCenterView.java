/*
 * Declares a single no-argument callback, onResumeCourse.
 */
package com.galnevex.studyplatform.syinterface;

public interface IHelpStudyCenterView {

    void onResumeCourse();
}
