/*
 * One argument-free refreshUI callback is declared for the implementer.
 */
package com.galnevex.studyplatform.syinterface;

public interface IWelcomeFragment {
    void refreshUI();
}
