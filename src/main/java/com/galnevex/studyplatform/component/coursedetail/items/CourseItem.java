/*
 * Wraps a course model as an adapter item and reports ViewType.TYPE_COMMENT (3) as its view type,
 * returning the wrapped course unchanged as its data model.
 */
package com.galnevex.studyplatform.component.coursedetail.items;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.component.coursedetail.ViewType;
import com.galnevex.studyplatform.modelx.CoreCourseModel;

public class CourseItem implements AdapterItem<CoreCourseModel> {
    private CoreCourseModel data;

    public CourseItem(CoreCourseModel data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return ViewType.TYPE_COMMENT;
    }

    @Override
    public CoreCourseModel getDataModel() {
        return data;
    }
}
