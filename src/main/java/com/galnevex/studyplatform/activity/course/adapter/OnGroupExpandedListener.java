/*
 * Callback contract that reports the position of a group that was expanded.
 */
package com.galnevex.studyplatform.activity.course.adapter;

public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
