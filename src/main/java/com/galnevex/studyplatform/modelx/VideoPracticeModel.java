/*
 * Holds a video practice item's answer options, pre-filled with four blank entries.
 */
package com.galnevex.studyplatform.modelx;

import com.aldatra.xinling.base.abstracts.BaseObject;

import java.util.ArrayList;
import java.util.List;

public class VideoPracticeModel extends BaseObject{
    List<PracticeAnswerModel> answers;

    public VideoPracticeModel(){
        // start with four empty answer options
        answers = new ArrayList<>();
        answers.add(new PracticeAnswerModel());
        answers.add(new PracticeAnswerModel());
        answers.add(new PracticeAnswerModel());
        answers.add(new PracticeAnswerModel());
    }

    public List<PracticeAnswerModel> getAnswers() {
        return answers;
    }

    /**
     * Replaces the list outright, so its size need not stay four; getAnswers returns the stored
     * list itself, not a copy.
     */
    public void setAnswers(List<PracticeAnswerModel> answers) {
        this.answers = answers;
    }
}
