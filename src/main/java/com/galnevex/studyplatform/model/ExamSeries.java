/*
 * Top of the exam tree: a name, a picture URL and a list of ExamCapter, each holding ExamPart
 * entries.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

/**
 * 考试系列（旧版考试分类页），下分若干章。
 */
public class ExamSeries extends AbstractModel {

    private String name;

    private String picUrl;

    /**
     * Stays null until set; check before iterating.
     */
    private List<ExamCapter> examCapter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<ExamCapter> getExamCapter() {
        return examCapter;
    }

    public void setExamCapter(List<ExamCapter> examCapter) {
        this.examCapter = examCapter;
    }
}
