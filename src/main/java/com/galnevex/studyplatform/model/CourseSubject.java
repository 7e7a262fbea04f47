/*
 * Plain data holder for a course subject: a display name, a picture URL and the CourseCapter
 * entries under it, each set and read through a matching accessor without checks.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

public class CourseSubject extends AbstractModel {

	  private String courseSubjectName;
	  private List<CourseCapter> courseCapters;
      private String picUrl;

	public String getCourseSubjectName() {
		return courseSubjectName;
	}

	public void setCourseSubjectName(String courseSubjectName) {
		this.courseSubjectName = courseSubjectName;
	}

	public List<CourseCapter> getCourseCapters() {
		return courseCapters;
	}

	public void setCourseCapters(List<CourseCapter> courseCapters) {
		this.courseCapters = courseCapters;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
