/*
 * Logs the app user into a live room or its replay through the DWLive and DWLiveReplay SDK
 * singletons, using the ids carried by a PubCourseModel. Both paths first need an app login;
 * without one they open LoginActivity and stop. The viewer name is the stored user's name or, if
 * no User object is stored, a fixed prefix plus StringCheckUtil.getRandonString(). The login
 * string from MMKV is sent as the viewer token. The SDK answers asynchronously through listeners,
 * and the presenter turns those answers into onLogin, onLiveReplay or onFailed on the
 * ILivePlayView.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.login.LoginStatusListener;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.MMKVUtils;

public class LivePlayPresent {
    Context context;
    ILivePlayView view;
    public LivePlayPresent(Context context, ILivePlayView view) {
        this.context = context;
        this.view = view;
    }

    public void doLiveLogin(PubCourseModel pubModel) {

        // The core handler's listener, if one is registered, gets onStartLogin before the
        // app-login check, so it is told a login started even when the method then returns early
        // to open LoginActivity.
        LoginStatusListener loginStatusListener = DWLiveCoreHandler.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onStartLogin();
        }

        // Without an app login the method opens the login screen and returns, and the view gets
        // neither onLogin nor onFailed.
        if(!User.isLogin(context)) {
            LoginActivity.start(context);
            return;
        }

        String name = null;
        // getUser is called again in the else branch and at the later check, so the name comes
        // from whatever User is stored at each call.
        if(User.getUser(context)==null){
            name = "游客"+ StringCheckUtil.getRandonString();
        }else{
            name = User.getUser(context).getUserName();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(pubModel.getRoomId());
        loginInfo.setUserId(pubModel.getAccountId());
        loginInfo.setViewerName(name);
        // The viewer token is set only when the stored login string is non-empty; otherwise
        // LoginInfo keeps its default. doReplayLogin sets it without this check.
        if(!TextUtils.isEmpty(MMKVUtils.getLoginString())){
            loginInfo.setViewerToken(MMKVUtils.getLoginString());
        }
        if(User.getUser(context)!=null)
            loginInfo.setViewerName(name);
        // On success the template type is logged if a template came back, then the view gets
        // onLogin. On failure the exception is logged and printed, and its message goes to
        // onFailed.
        DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                if (templateInfo != null) {
                    Log.i("tag", "DWLive Login Success\uFF0CtemplateInfo type = " + templateInfo.getType());
                }
                view.onLogin();
            }

            @Override
            public void onException(DWLiveException e) {
                Log.e("tag", "DWLive Login Failed");
                e.printStackTrace();
                view.onFailed(e.getMessage());
            }
        });
    }

    /**
     * Replay variant: it also needs the live and record ids, and unlike doLiveLogin it does not
     * tell the core handler's listener that a login started.
     */
    public void doReplayLogin(PubCourseModel pubModel) {
        if(!User.isLogin(context)) {
            LoginActivity.start(context);
            return;
        }
        String name = null;
        if(User.getUser(context)==null){
            name = "游客"+ StringCheckUtil.getRandonString();
        }else{
            name = User.getUser(context).getUserName();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
        replayLoginInfo.setUserId(pubModel.getAccountId());
        replayLoginInfo.setRoomId(pubModel.getRoomId());
        replayLoginInfo.setLiveId(pubModel.getLiveId());
        replayLoginInfo.setRecordId(pubModel.getRecordId());
        replayLoginInfo.setViewerName(name);
        // Set without an emptiness check, so an empty or missing login string is passed to the SDK
        // as it is.
        replayLoginInfo.setViewerToken(MMKVUtils.getLoginString());
        DWLiveReplay.getInstance().startLogin(replayLoginInfo, new DWLiveReplayLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                // Template and marquee are ignored; only the success signal reaches the view.
                view.onLiveReplay();
            }

            @Override
            public void onException(DWLiveException e) {
                LoginStatusListener loginStatusListener = null;
                if (loginStatusListener != null) {
                    loginStatusListener.onLoginFailed(e.getMessage());
                }
                // Unlike the live path, the replay failure path checks the view for null before
                // calling onFailed.
                if(view!=null){
                    view.onFailed(e.getMessage());
                }
            }
        });

    }
}
