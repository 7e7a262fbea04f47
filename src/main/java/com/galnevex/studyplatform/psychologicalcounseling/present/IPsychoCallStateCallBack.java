/*
 * Receives a call state as an int and, separately, a user signature string.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

public interface IPsychoCallStateCallBack {
    void onObtainCallState(int state);
    void onObtainUserSign(String str);
}
