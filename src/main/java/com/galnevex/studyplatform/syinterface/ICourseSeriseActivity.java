/*
 * Callback for a view that redraws itself from a CourseMenu list.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.model.CourseMenu;

import java.util.List;

public interface ICourseSeriseActivity {
    void refreshUI(List<CourseMenu> data);
}
