/*
 * Runs the face check as a chain of FacePresent callbacks. start checks the two inputs and asks
 * for the signing config, onObtainUserSign then asks for the face id with the saved name and idNo,
 * and onObtainFaceId passes that id and its order number to FaceVerifySdk. The wait dialog opened
 * in start stays up across both requests and is closed by each failure callback and before the SDK
 * starts.
 */
package com.galnevex.studyplatform.face;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.face.model.FaceIdModel;
import com.galnevex.studyplatform.face.model.FaceModel;
import com.galnevex.studyplatform.face.present.FacePresent;
import com.galnevex.studyplatform.face.present.IFaceCallBack;
import com.galnevex.studyplatform.psychologicalcounseling.view.underage.PsyUnderAgeCheckDetailActivity;
import com.galnevex.studyplatform.util.ToastUtils;
import com.tencent.cloud.face.FaceVerifySdk;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Face check before a booking, for the visitor or (with "isJianhuRen") for the guardian named in
 * the extras. The server signs the check and issues a face id for the name and id number; when
 * the face check passes, the screen ends with result 11 and the check's order number as
 * "face_result". An under-age visitor is sent to the guardian check instead.
 */
@ContentView(R.layout.activity_face_verify_layout)
public class FaceVerifyActivity extends BaseActivity implements IFaceCallBack {

    @ViewInject(R.id.title)
    private CommonTitleView title;
    @ViewInject(R.id.face_name_et)
    private EditText nameEt;
    @ViewInject(R.id.face_id_card_et)
    private EditText idCardEt;

    private FacePresent facePresent;
    /**
     * name and idNo are set in start and read later in onObtainUserSign, so the face id is asked
     * for with the text as it was when the button was pressed, even if the fields are edited while
     * waiting.
     */
    private String name;
    private String idNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        title.setTitle("人脸识别认证");
        // The guardian extras come first; with neither the flag nor a logged-in user, both fields
        // stay empty and must be typed in.
        if (getIntent().getBooleanExtra("isJianhuRen", false)) {
            nameEt.setText(getIntent().getStringExtra("jianhurenName"));
            idCardEt.setText(getIntent().getStringExtra("jianhurenIdCord"));
        } else if (User.getUser(this) != null) {
            nameEt.setText(User.getUser(this).getRealName());
            idCardEt.setText(User.getUser(this).getIdNumber());
        }
        // The presenter reports back through this activity's IFaceCallBack methods.
        facePresent = new FacePresent(this, this);
    }

    @Event(R.id.face_start_tv)
    private void start(View view) {
        // The input is trimmed, so text made only of spaces counts as empty and is refused.
        name = nameEt.getText().toString().trim();
        idNo = idCardEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.setToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idNo)) {
            ToastUtils.setToast("请输入身份证号");
            return;
        }
        showWaitDialog("认证中...");
        facePresent.getFaceAuthConfig();
    }

    @Override
    public void onObtainUserSign(FaceModel model) {
        if (model == null) {
            closeWaitDialog();
            ToastUtils.setToast("认证失败，请重试");
            return;
        }
        // A signing config has come: the dialog stays open and the second request follows.
        facePresent.getFaceIdConfig(name, idNo);
    }

    @Override
    public void onGetFailed() {
        closeWaitDialog();
    }

    @Override
    public void onObtainFaceId(FaceIdModel model) {
        closeWaitDialog();
        if (model == null) {
            ToastUtils.setToast("认证失败，请重试");
            return;
        }
        // A failed check only shows a toast and leaves the screen open, so the user can press
        // start again.
        FaceVerifySdk.startVerify(this, model.getFaceId(), model.getOrderNo(), new FaceVerifySdk.ResultListener() {
            @Override
            public void onResult(boolean verified, String orderNo) {
                if (!verified) {
                    ToastUtils.setToast("人脸识别未通过");
                    return;
                }
                // A result is set only for a passed check; the caller reads the order number from
                // "face_result".
                Intent data = new Intent();
                data.putExtra("face_result", orderNo);
                setResult(11, data);
                finish();
            }
        });
    }

    @Override
    public void onObtainWeichennian() {
        closeWaitDialog();
        // finish() so going back does not return to this check.
        go(PsyUnderAgeCheckDetailActivity.class);
        finish();
    }

    @Override
    public void onObtainFaceIdFailed() {
        closeWaitDialog();
    }
}
