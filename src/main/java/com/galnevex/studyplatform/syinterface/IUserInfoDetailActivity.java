/*
 * One argument-free onUploadPhotoSuccess notice is declared, unlike the IUserPubView version,
 * which carries a URL.
 */
package com.galnevex.studyplatform.syinterface;

public interface IUserInfoDetailActivity {

    public void onUploadPhotoSuccess();
}
