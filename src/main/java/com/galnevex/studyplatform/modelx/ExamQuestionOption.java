package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * One option of a question: its sign (A, B, ...), its text and whether it is ticked.
 */
public class ExamQuestionOption implements Serializable {
    private String sign;
    private String answer;
    /**
     * Starts false, and only setChecked changes it. sign and answer have no setters, so they are
     * fixed at construction.
     */
    private boolean checked;

    public ExamQuestionOption(String sign, String answer) {
        this.sign = sign;
        this.answer = answer;
    }

    public String getSign() {
        return sign;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
