/*
 * Declares callbacks delivering exam years as Strings, exams as tree Node items, and exams as Exam
 * items.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.Exam;
import com.galnevex.studyplatform.view.tree.model.Node;

import java.util.List;

public interface IExamListView {

    /**
     * 获取考试年份列表
     *
     * @param yearList
     */
    void onGetYearList(List<String> yearList);

    /**
     * 获取考试列表
     *
     * @param nodeList
     */
    void onGetExamList(List<Node> nodeList);
    /**
     * 获取考试列表
     *
     * @param nodeList
     */
    void onGetExamKaoShiList(List<Exam> nodeList);
}
