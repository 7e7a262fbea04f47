package com.galnevex.studyplatform.model;

/**
 * 课程系列（CourseBigSeries.seriesList）。
 */
public class CourseSeries extends AbstractModel {
}
