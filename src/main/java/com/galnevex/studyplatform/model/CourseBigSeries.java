/*
 * Holds a series group's id, name, picture URL and series list.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

public class CourseBigSeries extends AbstractModel {

	private int id;
	private String name;
	private String picUrl;

	private List<CourseSeries> seriesList;

}
