/*
 * A Flutter host screen that answers three method names sent from Dart: user and device info as
 * JSON text, a jump to the native HuiFuActivity, and the server base URL. configureFlutterEngine
 * registers the generated plugins and then the channel handler. onCreate sets a full-screen layout
 * with dark status-bar text. Any other method name gets notImplemented, which the Dart caller sees
 * as a missing plugin.
 */
package com.galnevex.studyplatform.flutter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.galnevex.studyplatform.activity.user.HuiFuActivity;
import com.galnevex.studyplatform.flutter.model.NativeBean;
import com.galnevex.studyplatform.model.FeedBackBean;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DeviceUtils;
import com.aldatra.xinling.base.util.MMKVUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

/**
 * Hosts Flutter pages and answers their calls on the "galnevex_data" channel.
 */
public class FlutterContainerActivity extends FlutterActivity {
    private static final String TAG = "FlutterContainerActivity";
    /**
     * Must match the channel name used on the Dart side, or calls never reach the handler below.
     */
    private static final String CHANNEL = "galnevex_data";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The flag call only runs on API 23 and later, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // exists; any exception is printed and swallowed, so the ImmersionBar setup still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();


    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // 创建MethodChannel对象
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // Bound to this engine's DartExecutor, so it only hears calls from the Dart code running
        // in this engine.
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);

        // 设置MethodChannel的回调
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                if(call.method.equals("getUserInfo")){
                    result.success(getUserInfo());
                } else if(call.method.equals("jumpToZhuiWen")){
                    // Arguments are expected as Dart ints that fit in 32 bits; they are turned
                    // into strings because FeedBackBean stores them as strings.
                    int packId = (int)call.argument("packId");
                    int parentId = (int)call.argument("parentId");
                    int feedbackType = (int)call.argument("feedbackType");

                    FeedBackBean feedBackBean = new FeedBackBean();
                    feedBackBean.setFeedbackType(feedbackType+"");
                    feedBackBean.setPackId(packId+"");
                    feedBackBean.setParentId(parentId+"");
                    Intent intent = new Intent(getActivity(), HuiFuActivity.class);
                    intent.putExtra("from", "2");
                    // putExtra only accepts an object that is Serializable or Parcelable, so
                    // FeedBackBean has to stay one of those.
                    intent.putExtra("feedBackBean", feedBackBean);
                    getActivity().startActivity(intent);
                    // Replies as soon as the activity is started, not when it finishes or returns
                    // a result.
                    result.success("success");
                }
                else if(call.method.equals("getBaseUrl")){
                    result.success(ServerNetUtil.BASE_URL);
                }
                else {
                    result.notImplemented();
                }
            }

        });
    }



    /**
     * Collects app version, device, token and student id into a NativeBean and returns it as a
     * JSON string, so the channel carries a single String value.
     */
    private String getUserInfo() {
        Gson gson = new Gson();
        String deviceName = DeviceUtils.getDeviceName();
        String androidVersion = DeviceUtils.getAndroidVersion();
        String androidBRAND = DeviceUtils.getAndroidBRAND();

        NativeBean bean = new NativeBean();
        bean.setVersionName(CommonTools.getAppVersionName(this));
        bean.setVersionCode(String.valueOf(CommonTools.getAppVersionCode(this))  );
        bean.setPlatform("1");
        // The brand is appended to both the device name and the system version; for example,
        // device "Pixel 7" of brand "google" gives "Pixel 7 - google".
        bean.setDeviceName(deviceName+" - "+ androidBRAND);
        bean.setSystemVersion(androidVersion+" - "+ androidBRAND);
        bean.setToken(MMKVUtils.getLoginString());
        // The token comes from MMKVUtils and the student id from the stored User, two separate
        // sources that are read together here.
        bean.setUserid(User.getUser(FlutterContainerActivity.this).getStudentId());

        // The bean is serialized twice, once for this log line and once for the return value.
        Debug.d(TAG, "gson.toJson(nativeBean) "+gson.toJson(bean));

        return gson.toJson(bean);
    }



}
