/*
 * Wraps a course model as an adapter item with view type ViewType.TYPE_PARENT (0), returning the
 * stored course as its data model.
 */
package com.galnevex.studyplatform.component.coursedetail.items;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.component.coursedetail.ViewType;
import com.galnevex.studyplatform.modelx.CoreCourseModel;

public class ParentItem implements AdapterItem<CoreCourseModel> {
    CoreCourseModel course;

    public ParentItem(CoreCourseModel course) {
        this.course = course;
    }

    @Override
    public int getViewType() {
        return ViewType.TYPE_PARENT;
    }

    @Override
    public CoreCourseModel getDataModel() {
        return course;
    }
}
