/*
 * One callback takes a boolean named show and passes it to the implementer as given.
 */
package com.galnevex.studyplatform.syinterface;

public interface IMyCourseEmpty {
    void refreshAudioMiniView(boolean show);
}
