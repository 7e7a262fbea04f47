/*
 * One argument-free installComplete notice is declared for the implementer.
 */
package com.galnevex.studyplatform.syinterface;

public interface IUpdateApp {
    void installComplete();
}
