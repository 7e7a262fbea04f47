/*
 * Callback with an onBack action and a separate noClick action for the implementer to supply.
 */
package com.galnevex.studyplatform.activity.main;

public interface BackInterface {
    void onBack();
    void noClick();
}
