/*
 * One callback delivers a single TestResultModel to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.TestResultModel;

public interface ITestResultView {
    void onGetTestResult(TestResultModel data);
}
