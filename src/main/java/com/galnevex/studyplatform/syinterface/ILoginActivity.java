/*
 * Declares one callback, setVerifyImage, taking a String token.
 */
package com.galnevex.studyplatform.syinterface;

public interface ILoginActivity {
    void setVerifyImage(String token);
}
