/*
 * One callback delivers a list of TestType items to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.TestType;

import java.util.List;

public interface ITestFragment {

    void onGetCategory(List<TestType> test);
}
