/*
 * Callbacks deliver one UserPubModel and the URL string from a photo upload.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.UserPubModel;

public interface IUserPubView {
    void onGetUserPub(UserPubModel mdata);

    void onUploadPhotoSuccess(String url);
}
