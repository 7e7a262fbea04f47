/*
 * Declares callbacks that deliver wrong-answer question banks in several shapes: Node lists from
 * two different packages, MajorListModels lists, and a String-to-String map.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.view.tree.model.Node;

import java.util.List;
import java.util.Map;

public interface IEaxmErrorView {
    /**
     * 保存考试错题子题库列表
     *
     * @param nodeList
     */
    void onGetExamErrorList(List<Node> nodeList);
    /**
     * 保存考试错题子题库列表
     *
     * @param nodeList
     */
    void onGetExamErrorLists(List<MajorListModels> nodeList);
    /**
     * 保存考试错题子题库列表
     *
     * @param nodeList
     */
    void onGetExamErrorLists1(List<com.galnevex.studyplatform.Common.treelistview.Node> nodeList);
    /**
     * 保存考试错题子题库列表
     *
     * @param s
     */
    void onGetExamError(Map<String,String> s);
    /**
     * Takes the same parameter type as onGetExamErrorLists, so an implementer tells them apart
     * only by which method is called.
     */
    void onGetExamErrorListss(List<MajorListModels> s);
}
