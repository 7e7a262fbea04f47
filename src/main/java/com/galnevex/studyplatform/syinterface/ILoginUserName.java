/*
 * Declares callbacks for login with user name and password, and for errors.
 */
package com.galnevex.studyplatform.syinterface;

public interface ILoginUserName {

    void onLogin(String userName,String pwd);

    void onError();
}
