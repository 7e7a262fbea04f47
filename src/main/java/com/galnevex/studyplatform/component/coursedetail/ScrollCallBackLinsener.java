/*
 * Callback for the two scroll directions.
 */
package com.galnevex.studyplatform.component.coursedetail;

public interface ScrollCallBackLinsener {
    public void scrollDown();
    public void scrollUp();
}
