package com.galnevex.studyplatform.view.tree;

import android.content.Context;

/**
 * Tree adapter for the big-course (stage) tree.
 */
public abstract class AbstractTreeBigCourseRecyclerAdapter extends AbstractTreeRecyclerAdapter {

    /**
     * Adds nothing to the base class; subclasses still pick a holder class for each view type.
     */
    public AbstractTreeBigCourseRecyclerAdapter(Context con) {
        super(con);
    }
}
