/*
 * Callbacks deliver a sign string, either alone or with an int postion.
 */
package com.galnevex.studyplatform.syinterface;

public interface TCMediaPlayerFragView {

    void onSign(String sign);
    void onSigns(String sign,int postion);
}
