/*
 * Callbacks deliver search history as SearchHistoryModel items and hot tags as plain strings.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.SearchHistoryModel;

import java.util.List;

public interface IQSearchView {

    void onGetHistory(List<SearchHistoryModel> mdata);

    void onGetHotTag(List<String> tagList);
}
