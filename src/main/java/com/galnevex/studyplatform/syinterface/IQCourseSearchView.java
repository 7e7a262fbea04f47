/*
 * One callback delivers a list of CoreCourseModel items to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.CoreCourseModel;

import java.util.List;

public interface IQCourseSearchView {

    void onBigCourseList(List<CoreCourseModel> mdata);
}
