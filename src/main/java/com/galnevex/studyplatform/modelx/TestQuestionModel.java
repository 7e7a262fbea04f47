/*
 * Holds one test question: id, name, type, owning test id, image links, a next id, a selected id
 * and a list of TestAnswerModel children. Accessors store and return values unchanged. Unlike
 * TestModel, it does not implement Serializable.
 */
package com.galnevex.studyplatform.modelx;

import java.util.List;

public class TestQuestionModel{
    private String imgUrl;
    private String backImgUrl;
    private String nextId;
    /**
     * selectId is changed only through its setter; no method here checks it against the child
     * answers.
     */
    private String selectId;

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    /**
     * These fields are declared after some accessors, which still works because field order in
     * Java does not affect methods. The list is stored by reference and stays null until set.
     */
    private List<TestAnswerModel> childes;
    private String questionType;
    private String id;
    private String qname;

    private String testId;



    public String getQuestionType() {
        return questionType;
    }
    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }


    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    public List<TestAnswerModel> getChildes() {
        return childes;
    }

    public void setChildes(List<TestAnswerModel> childes) {
        this.childes = childes;
    }
}
