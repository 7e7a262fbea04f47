/*
 * Declares one callback that carries an integer count each time onSelect fires.
 */
package com.galnevex.studyplatform.activity.course.interfaces;

public interface GongkaiCallBack {
     void onSelect(int count);
}
