/*
 * Holds one page of courseware items as a plain list, read and replaced through its getter and
 * setter.
 */
package com.galnevex.studyplatform.activity.course.mode;

import java.util.List;

/** One page of coursewares ({@code app/course_file/page}). */
public class CourseWareBean {
    private List<CourseWareItemBean> list;

    public List<CourseWareItemBean> getList() {
        return list;
    }

    public void setList(List<CourseWareItemBean> list) {
        this.list = list;
    }
}
