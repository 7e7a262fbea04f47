/*
 * View callbacks for a save, a failure, and a photo upload that returns its URL string.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

public interface IPsychoJianhuren {
    void onSaveSuccess();
    void onGetFailed();
    void onUploadPhotoSuccess(String url);
}
