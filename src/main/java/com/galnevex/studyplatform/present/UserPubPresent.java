/*
 * Loads a student's public Q&A profile, records a view of it and uploads an avatar, reporting
 * through IUserPubView. addViewCount chains into getUserPub, so the profile is requested only
 * after the view post succeeds. uploadPhoto writes the returned path onto the locally stored user
 * before notifying the view.
 */
package com.galnevex.studyplatform.present;

import android.util.Log;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.modelx.UserPubModel;
import com.galnevex.studyplatform.syinterface.IUserPubView;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserPubPresent {

    BaseActivity context;
    IUserPubView view;

    public UserPubPresent(BaseActivity context, IUserPubView view) {
        this.context = context;
        this.view = view;

    }

    public void getUserPub(String studentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("stuId", studentId);
        ServerNetUtil.request(context, "app/qa/info_student", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                UserPubModel model = JsonUtil.getObjFromJsonStr(jsonResponse, UserPubModel.class);

                view.onGetUserPub(model);
            }
        });
    }

    public void addViewCount(String studentId) {

        Map<String, Object> map = new HashMap<>();
        map.put("stuId", studentId);
        ServerNetUtil.requestPost(context, "app/qa/view", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);
                // The wait dialog opens after the view post succeeds, just before the profile
                // request that follows.
                context.showWaitDialog("加载中...");

                getUserPub(studentId);
            }
        });
    }

    public void uploadPhoto(File file) {
        Log.i("lrf","phono    "+file);
        Map<String, Object> map = new HashMap<>();
        map.put("opt", "1");
        // Only success is handled; failures reach only the base listener, so the view gets no
        // failure callback, unlike UserDMPresent.uploadPhoto.
        ServerNetUtil.requestPostFilex(context, "app/common/file_upload", file, "file", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                Map<String, String> response = JsonUtil.parseJsonObject(jsonResponse);

                User user = User.getUser(context);
                // filePath from the flat reply map becomes the avatar URL, is saved locally, and
                // the saved value is what the view receives.
                user.setAvatarUrlExt(response.get("filePath"));
                user.save(context);

                view.onUploadPhotoSuccess(user.getAvatarUrlExt());
            }
        });
    }
}
