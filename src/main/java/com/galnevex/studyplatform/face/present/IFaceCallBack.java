/*
 * Receives FacePresent's results, with one method for each outcome of the sign request and of the
 * face-ID request.
 */
package com.galnevex.studyplatform.face.present;

import com.galnevex.studyplatform.face.model.FaceIdModel;
import com.galnevex.studyplatform.face.model.FaceModel;

public interface IFaceCallBack {
    void onGetFailed();

    void onObtainUserSign(FaceModel model);

    void onObtainFaceId(FaceIdModel model);

    void onObtainWeichennian();

    void onObtainFaceIdFailed();
}
