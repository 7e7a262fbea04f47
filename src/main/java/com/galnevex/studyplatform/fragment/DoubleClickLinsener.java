/*
 * Declares one callback, onDoubleTipsClick, which takes no arguments and returns nothing.
 */
package com.galnevex.studyplatform.fragment;

public interface DoubleClickLinsener {
    void onDoubleTipsClick();
}
