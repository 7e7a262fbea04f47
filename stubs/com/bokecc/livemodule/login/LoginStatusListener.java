// Stand-in for com.bokecc.livemodule.login.LoginStatusListener (CC live UI module, not served).
package com.bokecc.livemodule.login;

public interface LoginStatusListener {
    void onStartLogin();

    void onLoginFailed(String message);
}
