/*
 * A plain serializable pair of an entry id and its search text. It declares no serialVersionUID,
 * so Java derives a default one from the shape of the class.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * One entry of the user's search history.
 */
public class SearchHistoryModel implements Serializable {
    private String id;
    private String searchKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

}
