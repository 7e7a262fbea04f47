/*
 * Models one exam question: the user's answer and the correct answer as raw strings, its type,
 * scores, stem images and option texts keyed by letter. On demand it builds ExamQuestionOption
 * lists with checked marks for either the user's answer or the correct one. Judgement questions
 * store "true"/"false" but are shown as letters A/B. Both list builders replace the optionList
 * field with a fresh list, so getOptionList returns whichever list was built or set last. Two
 * questions are equal only when their questionId values are equal.
 */
package com.galnevex.studyplatform.model;

import com.galnevex.studyplatform.enums.EnumEQState;
import com.galnevex.studyplatform.modelx.ExamQuestionOption;
import com.aldatra.xinling.base.abstracts.BaseObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 题目
 */

public class ExamQuestion extends BaseObject {
    private String id;
    private String createTime;
    private String questionId;
    private String answer;
    private String answerAnalysis;//解析
    private String accuracyRate;
    private String number;
    private String rightAnswer;
    private String selfScore;
    /**
     * Defaults to NONE. For any type other than judgement, single or multiple choice,
     * initOptionList produces an empty list.
     */
    private EnumQuestionType questionTypesId = EnumQuestionType.NONE;
    private String topic;
    private String score;// 总分
    private EnumEQState state = EnumEQState.NONE;
    private String totalCount;// 总数
    /**
     * Option text keyed by letter. Only keys "A" to "E" are read when lists are built.
     */
    private Map<String, String> options;// ["B" ,"第二个选项"]
    private boolean isSubmit = false;
    private List<String> imgList;//题干图片
    private int position = -1;
    private List<ExamQuestionOption> optionList;//选项列表

    private int collectState;
    private int parentCaseStudyId;
    private String questionErrorId;
    private String courseSource;

    private boolean flag;

    public String getCourseSource() {
        return courseSource;
    }

    public void setCourseSource(String courseSource) {
        this.courseSource = courseSource;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getQuestionErrorId() {
        return questionErrorId;
    }

    public void setQuestionErrorId(String questionErrorId) {
        this.questionErrorId = questionErrorId;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public List<ExamQuestionOption> getOptionList() {
        return optionList;
    }

    public int getParentCaseStudyId() {
        return parentCaseStudyId;
    }

    public void setParentCaseStudyId(int parentCaseStudyId) {
        this.parentCaseStudyId = parentCaseStudyId;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EnumEQState getState() {
        return state;
    }

    public void setState(EnumEQState state) {
        this.state = state;
    }

    public String getAnswerAnalysis() {
        return answerAnalysis;
    }

    public void setAnswerAnalysis(String answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * For judgement questions, "true" gives "A" and any other value gives "B", including "false"
     * and null. Other types return the raw string.
     */
    public String getRightAnswer() {
        if (questionTypesId == EnumQuestionType.JUDEG) {
            if ("true".equals(rightAnswer)) {
                return "A";
            }
            return "B";
        } else {
            return rightAnswer;
        }
    }

    public String getSelfscore() {
        return selfScore;
    }

    public void setSelfscore(String selfscore) {
        this.selfScore = selfscore;
    }

    /**
     * Returns the stored string without the judgement letter conversion that getRightAnswer
     * applies.
     */
    public String getRawRightAnser() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getAccuracyRate() {
        return accuracyRate;
    }

    public void setAccuracyRate(String accuracyRate) {
        this.accuracyRate = accuracyRate;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public EnumQuestionType getQuestionTypesId() {
        return questionTypesId;
    }

    public void setQuestionTypesId(EnumQuestionType questionsTypeID) {
        this.questionTypesId = questionsTypeID;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    /**
     * Builds a fresh option list, then marks the options chosen by the user. For choice questions
     * the check uses substring containment. For example, answer "AC" checks options A and C, and
     * null checks nothing.
     */
    public List<ExamQuestionOption> getMyOptionList() {
        initOptionList();
        switch (questionTypesId) {
            case JUDEG: {
                // For judgement questions, "true" checks option A at index 0 and "false" checks
                // option B at index 1. Any other value leaves both unchecked.
                if (answer != null) {
                    if ("true".equals(answer)) {
                        optionList.get(0).setChecked(true);
                    } else if ("false".equals(answer)) {
                        optionList.get(1).setChecked(true);
                    }
                }
                break;
            }
            case SINGLE_SELECT:
            case MULTI_SELECT: {
                for (ExamQuestionOption questionOption : optionList) {
                    if (answer != null && answer.contains(questionOption.getSign())) {
                        questionOption.setChecked(true);
                    }
                }
                break;
            }
        }
        return optionList;
    }

    /**
     * A new list is always assigned, so any list returned earlier is not touched by later calls.
     */
    private void initOptionList() {
        optionList = new ArrayList<ExamQuestionOption>();
        switch (questionTypesId) {
            case JUDEG: {
                optionList.add(new ExamQuestionOption("A", "正确"));
                optionList.add(new ExamQuestionOption("B", "错误"));
                break;
            }
            case SINGLE_SELECT:
            case MULTI_SELECT: {
                // Letters are added in fixed order A to E, skipping absent ones. For example,
                // options with A, B and D give a list of three, where D sits at index 2. For
                // choice types the options map must be non-null.
                if (options.get("A") != null) {
                    ExamQuestionOption optionA = new ExamQuestionOption("A", options.get("A"));
                    optionList.add(optionA);
                }
                if (options.get("B") != null) {
                    ExamQuestionOption optionA = new ExamQuestionOption("B", options.get("B"));
                    optionList.add(optionA);
                }
                if (options.get("C") != null) {
                    ExamQuestionOption optionA = new ExamQuestionOption("C", options.get("C"));
                    optionList.add(optionA);
                }
                if (options.get("D") != null) {
                    ExamQuestionOption optionA = new ExamQuestionOption("D", options.get("D"));
                    optionList.add(optionA);
                }
                if (options.get("E") != null) {
                    ExamQuestionOption optionA = new ExamQuestionOption("E", options.get("E"));
                    optionList.add(optionA);
                }
                break;
            }
        }
    }

    /**
     * Works the same way as getMyOptionList but marks the correct answer, so calling it replaces
     * the list that getMyOptionList built.
     */
    public List<ExamQuestionOption> getRightOptionList() {
        initOptionList();
        switch (questionTypesId) {
            case JUDEG: {
                if (rightAnswer != null) {
                    if ("true".equals(rightAnswer)) {
                        optionList.get(0).setChecked(true);
                    } else if ("false".equals(rightAnswer)) {
                        optionList.get(1).setChecked(true);
                    }
                }
                break;
            }
            case SINGLE_SELECT:
            case MULTI_SELECT: {
                for (ExamQuestionOption questionOption : optionList) {
                    if (rightAnswer != null && rightAnswer.contains(questionOption.getSign())) {
                        questionOption.setChecked(true);
                    }
                }
                break;
            }
        }
        return optionList;
    }

    public void setOptionList(List<ExamQuestionOption> optionList) {
        this.optionList = optionList;
    }

    /**
     * Returns null when the user has not answered. For judgement questions it converts to letters
     * like getRightAnswer: "true" gives "A", anything else gives "B".
     */
    public String getShowAnswer() {
        if (answer != null) {
            if (questionTypesId == EnumQuestionType.JUDEG) {
                if ("true".equals(answer)) {
                    return "A";
                }
                return "B";
            }
            return answer;
        }
        return null;
    }

    /**
     * Only questionId is compared, so two instances with different answers or states are still
     * equal when they share a questionId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExamQuestion that = (ExamQuestion) o;
        return questionId.equals(that.questionId);
    }

    /**
     * Hashes the same single field used in equals, so the two stay consistent in hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return Objects.hash(questionId);
    }
}
