/*
 * One callback delivers a single TestModel to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.TestModel;

public interface ITestDetailView {
    void onGetTestDetail(TestModel data);
}
