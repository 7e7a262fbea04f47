/*
 * Shared constants for course-ware code: two integer type codes and four string keys, spelled
 * exactly as their values show.
 */
package com.galnevex.studyplatform.activity.course.utils;

public class CourseWareConstant {
    public static final int FILE_TYPE = 1;
    public static final int IMAGE_TYPE = 2;

    public static final String PACKID = "packId";
    public static final String FILEGROUPNAME = "filegroupname";
    public static final String FILEGROUPID = "fileGroupId";
    public static final String PARENTID = "parentId";

}
