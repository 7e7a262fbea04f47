/*
 * Declares one callback that passes a single integer height to whoever implements it.
 */
package com.galnevex.studyplatform.activity.exam.question_bank;

//监听知识点列表的高度
public interface IGragViewHeightListener {
    void upHeight(int chapterHeights);
}
