/*
 * Minimal value object with a course name and an int package status, plain accessors and no logic.
 * packageStatus reads 0 until it is set.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

public class CourseVO extends AbstractModel {
    private String name;
    private int packageStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }
}
