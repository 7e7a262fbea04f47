/*
 * Callback that receives a Node list to display and a course id string.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.view.tree.model.Node;

import java.util.List;

public interface IExamClassFragment {

    void onShowExam(List<Node> noteList);

    void onStartExam(String courseId);
}
