/*
 * One callback delivers a list of TaskPackageModel items to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.TaskPackageModel;

import java.util.List;

public interface IMyTaskView {

    void onGetTaskPackList(List<TaskPackageModel> data);
}
