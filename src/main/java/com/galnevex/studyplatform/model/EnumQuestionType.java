package com.galnevex.studyplatform.model;

/**
 * 题目类型
 */
public enum EnumQuestionType {
    /**
     * NONE is the default before a type is known.
     */
    NONE,
    JUDEG,//判断题
    SINGLE_SELECT,// 单选
    MULTI_SELECT,// 多选
    ANSWER_WRITE,// 问答
    Empty1,// 填空
    Empty2,// 填空2
    IMAGE,// 图片
    SUBJECTIVE,//主观题
}
