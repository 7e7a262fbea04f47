/*
 * Declares one callback that hands an integer time to a UI implementing it.
 */
package com.galnevex.studyplatform.activity.course;

public interface CloseTimeInterface {

    public void upTimeUI(int time);
}
