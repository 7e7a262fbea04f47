/*
 * Receives a list of SelectedCurriculumModel entries through its only callback, getListData.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

import com.galnevex.studyplatform.activity.course.mode.SelectedCurriculumModel;

import java.util.List;

public interface LiveSelectedCurriculumView {
    void  getListData(List<SelectedCurriculumModel> listData);

}
