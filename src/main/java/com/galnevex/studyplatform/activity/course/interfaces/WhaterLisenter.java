/*
 * Declares one no-argument callback, addView, for implementers to handle.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

public interface WhaterLisenter {
    void addView();
}
