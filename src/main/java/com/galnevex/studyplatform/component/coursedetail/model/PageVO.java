/*
 * Pairs a SubFragment with the title shown for it; the constructor fixes both values, there are no
 * setters, and the two getters only read them back.
 */
package com.galnevex.studyplatform.component.coursedetail.model;

import com.galnevex.studyplatform.component.coursedetail.SubFragment;

public class PageVO {
    private SubFragment fragment;
    private String title;

    public PageVO(SubFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public SubFragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
