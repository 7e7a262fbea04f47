/*
 * Lets a menu host read a fragment's course list, report menu taps and ask whether the right-hand
 * menu is shown.
 */
package com.galnevex.studyplatform.fragment;

import android.view.View;

import com.galnevex.studyplatform.model.CoachCourse;

import java.util.List;

public interface IMenuStatusListener {
    public List<CoachCourse> getMenuDataList();

    public void onMenuClick(View v, Object position);

    public boolean isRightMenuVisible();
}
