/*
 * One chapter of chapter practice, nested through childes to form the chapter tree. Each node
 * carries its progress as Strings straight from the server: the questions done out of the total,
 * the last state and a record id. Because it is Serializable, a node and its subtree can be handed
 * on as one object.
 */
package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of the chapter practice (app/question/list), with its sub-chapters in childes.
 */
public class QuestionListModel implements Serializable {
    private String id;
    private String name;
    private String level;
    private String packId;
    private String recordId;
    /**
     * totalQuestion and doneCount are text and must be parsed before they are compared, as in
     * doneCount "3" of totalQuestion "20".
     */
    private String totalQuestion;
    private String doneCount;
    private String lastState;
    /**
     * Not initialised here, so it stays null unless set; code that walks the chapters must allow
     * for null as well as an empty list.
     */
    private List<QuestionListModel> childes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public String getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(String doneCount) {
        this.doneCount = doneCount;
    }

    public String getLastState() {
        return lastState;
    }

    public void setLastState(String lastState) {
        this.lastState = lastState;
    }

    public List<QuestionListModel> getChildes() {
        return childes;
    }

    public void setChildes(List<QuestionListModel> childes) {
        this.childes = childes;
    }
}
