/*
 * One argument-free onSubmitResult notice carries no result data.
 */
package com.galnevex.studyplatform.syinterface;

public interface ITestRemarkView {
    void onSubmitResult();
}
