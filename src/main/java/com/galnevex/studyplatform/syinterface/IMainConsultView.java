/*
 * Declares two callbacks that each deliver a List of PsychoListModel1, one for consult items and
 * one for confide items.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoListModel1;

import java.util.List;

public interface IMainConsultView {
    void onConsultObtainList(List<PsychoListModel1> tabLibInfoLists);

    void onConfideObtainList(List<PsychoListModel1> tabList);

}
