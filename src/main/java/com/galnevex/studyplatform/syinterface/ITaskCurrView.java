/*
 * A callback delivers a TaskModel list with type, title and id strings and an int p. The shared
 * OnGetUnreadMessage callback is declared alongside it.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.TaskModel;

import java.util.List;

public interface ITaskCurrView {

    void onGetTaskList(String type, String title, String id, int p, List<TaskModel> mdata);

    void OnGetUnreadMessage(MsgUnreadModel msg);
}
