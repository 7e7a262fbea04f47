/*
 * Two-choice callback: the caller invokes onYes or onNo to report the choice.
 */
package com.galnevex.studyplatform.activity.main;

public interface ButClickListener {
    void onNo();

    void onYes();
}
