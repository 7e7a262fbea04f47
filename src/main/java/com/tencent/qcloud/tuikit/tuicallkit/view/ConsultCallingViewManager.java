/*
 * Manages the UI of one call and moves it between a full-screen ConsultAudioCallingActivity and a
 * floating window service. setCallParme must come before showCallingView, which launches the
 * activity with those parameters. Status and media-type updates from the call engine set the audio
 * route. When floating is enabled, they also build a button that moves the call into the float
 * window. createCallingView starts a HomeWatcher, and home or recent-apps presses then do the same
 * move if overlay permission is granted. Status, role, media type and audio settings are read from
 * the shared TUICallingStatusManager, which closeCallingView clears along with every view, service
 * and watcher.
 */
package com.tencent.qcloud.tuikit.tuicallkit.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.livedatabus.LiveDataBus;
import com.tencent.qcloud.tuicore.permission.PermissionRequester;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.TUILog;
import com.tencent.qcloud.tuikit.tuicallkit.CallParme;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultAudioCallingActivity;
import com.tencent.qcloud.tuikit.tuicallkit.R;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingAction;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager;
import com.tencent.qcloud.tuikit.tuicallkit.utils.PermissionRequest;
import com.tencent.qcloud.tuikit.tuicallkit.view.floatwindow.ConsultFloatCallView;
import com.tencent.qcloud.tuikit.tuicallkit.view.floatwindow.ConsultFloatWindowService;
import com.tencent.qcloud.tuikit.tuicallkit.view.floatwindow.HomeWatcher;
import com.aldatra.xinling.base.debug.Debug;

/**
 * 用于构造和管理视图，包括：全屏页面、小窗页面
 */
public class ConsultCallingViewManager {
    private static final String TAG = "ConsultCallingViewManager";

    private final TUICallingAction mCallingAction;
    private final Context mContext;
    /**
     * Timer updates can come from any thread, and both the view update and LiveData setValue must
     * run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HomeWatcher mHomeWatcher;
    private ConsultFloatCallView mFloatCallView;
    private ImageView mImageFloatFunction;
    private boolean mEnableFloatView = false;
    /**
     * Volatile so a set or clear made on one thread is seen by the next showCallingView on
     * another.
     */
    private volatile CallParme callParme;

    public ConsultCallingViewManager(Context context) {
        // Keeps only the application context, so the manager never holds an activity; this is also
        // why startActivity needs FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mCallingAction = new TUICallingAction(context);
    }

    public void setCallParme(CallParme parme) {

        Debug.d(TAG, "setCallParme  " + (parme == null ? "" : parme.toString()));
        this.callParme = parme;
    }

    public CallParme getCallParme() {

        Debug.d(TAG, "getCallParme  " + (callParme == null ? "" : callParme.toString()));
        return this.callParme;
    }

    /**
     * Building the views amounts to starting the home-key watcher; the activity is launched
     * separately by showCallingView.
     */
    public void createCallingView() {
        initHomeWatcher();
        Debug.d(TAG, "createCallingView:");
    }

    public void showCallingView() {
        // With no parameters set, the user only sees a toast and no screen opens.
        if (callParme == null) {
            ToastUtil.toastLongMessage("呼叫参数为空");
            return;
        }
        Debug.d(TAG, "showCallingView: callParme " + callParme);
        Intent intent = new Intent(mContext, ConsultAudioCallingActivity.class);
        intent.putExtra("CALL_PARME", callParme);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // 停止通话
    public void closeCallingView() {

        // Cleared first, so any later showCallingView, for example from a float click, fails the
        // null check until setCallParme is called again.
        callParme = null;

        ConsultAudioCallingActivity.finishActivity();

        mFloatCallView = null;
        mImageFloatFunction = null;
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
        }
        ConsultFloatWindowService.stopService(mContext);
        // Resets the shared status, so later reads of call status, role or media type start from
        // its cleared state.
        TUICallingStatusManager.sharedInstance(mContext).clear();
    }

    public void updateCallStatus(TUICallDefine.Status status) {
        // None means the call ended and triggers full teardown. Accept only refreshes the hint of
        // an existing float window, and other statuses are ignored.
        if (TUICallDefine.Status.None.equals(status)) {
            closeCallingView();
        } else if (TUICallDefine.Status.Accept.equals(status)) {
            if (mFloatCallView != null) {
                updateFloatView(TUICallingStatusManager.sharedInstance(mContext).getCallStatus());
            }
        }
    }

    public void updateCallType(TUICallDefine.MediaType currentCallType) {
        if (TUICallDefine.MediaType.Unknown.equals(currentCallType)) {
            return;
        }

        // While waiting, the route comes from role and media type; once past waiting, it is forced
        // to the earpiece. Both paths build the float button.
        boolean isCallingWaiting =
                TUICallDefine.Status.Waiting.equals(TUICallingStatusManager.sharedInstance(mContext).getCallStatus());
        if (isCallingWaiting) {
            initSingleWaitingView();
        } else {
            mCallingAction.selectAudioPlaybackDevice(TUICommonDefine.AudioPlaybackDevice.Earpiece);
            initSingleAcceptCallView();
        }

        if (mFloatCallView != null) {
            updateFloatView(TUICallingStatusManager.sharedInstance(mContext).getCallStatus());
        }
    }

    /**
     * Posts to the main thread, updates the float window's timer if one exists, and publishes the
     * text on the LiveDataBus key for other observers.
     */
    public void userCallingTimeStr(final String time) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFloatCallView != null) {
                    mFloatCallView.updateCallTimeView(time);
                }

                LiveDataBus.get().with("data_bus_key_trtc_time").setValue(time);
            }
        });
    }

    public void enableFloatWindow(boolean enable) {
        mEnableFloatView = enable;
    }

    private void initSingleWaitingView() {

        initAudioPlayDevice();
        initSingleAudioWaitingView();
    }

    private void initSingleAudioWaitingView() {

        initFloatingWindowBtn();
    }

    private void initSingleAcceptCallView() {
        initSingleAudioAcceptCallView();
    }

    private void initSingleAudioAcceptCallView() {

        initFloatingWindowBtn();
    }

    /**
     * Reapplies the route and microphone state saved in the status manager; openMicrophone is
     * given a null callback.
     */
    private void updateFunctionStatus() {
        TUICallingStatusManager status = TUICallingStatusManager.sharedInstance(mContext);
        mCallingAction.selectAudioPlaybackDevice(status.getAudioPlaybackDevice());
        if (status.isMicMute()) {
            mCallingAction.closeMicrophone();
        } else {
            mCallingAction.openMicrophone(null);
        }
    }

    private void initAudioPlayDevice() {
        TUICallDefine.MediaType callMediaType = TUICallingStatusManager.sharedInstance(mContext).getMediaType();
        // An audio call maps to Earpiece and anything else to Speakerphone. The caller uses that
        // device, while the callee is always set to Speakerphone.
        TUICommonDefine.AudioPlaybackDevice audioPlaybackDevice =
                TUICallDefine.MediaType.Audio.equals(callMediaType) ? TUICommonDefine.AudioPlaybackDevice.Earpiece
                        : TUICommonDefine.AudioPlaybackDevice.Speakerphone;
        if (TUICallDefine.Role.Caller.equals(TUICallingStatusManager.sharedInstance(mContext).getCallRole())) {
            mCallingAction.selectAudioPlaybackDevice(audioPlaybackDevice);
        } else {
            mCallingAction.selectAudioPlaybackDevice(TUICommonDefine.AudioPlaybackDevice.Speakerphone);
        }
        TUICallingStatusManager.sharedInstance(mContext).updateAudioPlaybackDevice(audioPlaybackDevice);
    }

    private void initFloatingWindowBtn() {
        // A new button is built on each call while floating is enabled. Its icon is white for
        // video and black otherwise, and a click starts the float window.
        if (mEnableFloatView) {
            mImageFloatFunction = new ImageView(mContext);
            TUICallDefine.MediaType currentCallType =
                    TUICallingStatusManager.sharedInstance(mContext).getMediaType();
            boolean isCallingVideo = TUICallDefine.MediaType.Video.equals(currentCallType);
            int resId =
                    isCallingVideo ? R.drawable.tuicalling_ic_move_back_white : R.drawable.tuicalling_ic_move_back_black;
            mImageFloatFunction.setBackgroundResource(resId);
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImageFloatFunction.setLayoutParams(params);
            mImageFloatFunction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startFloatService();
                }
            });
        }

        // Detaches the button, fresh or left over from an earlier call, from any parent it is
        // attached to.
        if (mImageFloatFunction != null && mImageFloatFunction.getParent() != null) {
            ((ViewGroup) mImageFloatFunction.getParent()).removeView(mImageFloatFunction);
        }
    }

    public void startFloatService() {
        // Returns early while a float window exists, so repeated home presses or clicks start at
        // most one service.
        if (mFloatCallView != null) {
            return;
        }
        // Without overlay permission, it only asks for the permission; the float must be triggered
        // again once it is granted.
        boolean canDrawOverlays = PermissionRequester.newInstance("PermissionOverlayWindows").has();
        if (canDrawOverlays) {
            mFloatCallView = createFloatView();
            updateFloatView(TUICallingStatusManager.sharedInstance(mContext).getCallStatus());
            ConsultFloatWindowService.startFloatService(mContext, mFloatCallView);
            // The full-screen activity is closed only after the float service has started, so the
            // call stays visible.
            ConsultAudioCallingActivity.finishActivity();
        } else {
            PermissionRequest.requestFloatPermission(mContext);
        }
    }

    private ConsultFloatCallView createFloatView() {
        ConsultFloatCallView floatCallView = new ConsultFloatCallView(mContext);
        // Tapping the float stops the service and clears the references so startFloatService can
        // run again. It reopens the full screen unless the call status is already None.
        floatCallView.setOnClickListener(new ConsultFloatCallView.OnClickListener() {
            @Override
            public void onClick() {
                ConsultFloatWindowService.stopService(mContext);
                mFloatCallView = null;
                mImageFloatFunction = null;
                TUICallDefine.Status status =
                        TUICallingStatusManager.sharedInstance(mContext).getCallStatus();
                if (!TUICallDefine.Status.None.equals(status)) {
                    showCallingView();
                } else {
                    TUILog.w(TAG, "The current call has ended");
                }
            }
        });
        return floatCallView;
    }

    public void updateFloatView(TUICallDefine.Status status) {
        if (mFloatCallView == null) {
            return;
        }
        // The calling hint shows only while the status is Waiting.
        mFloatCallView.enableCallingHint(TUICallDefine.Status.Waiting.equals(status));
    }

    private void updateViewColor() {
    }

    private void initHomeWatcher() {
        // The watcher is reused across calls, but its listener is replaced each time.
        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(mContext);
        }
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Unlike a button click, home and recent-apps presses never ask for permission;
                // without it they do nothing.
                boolean canDrawOverlays =
                        PermissionRequester.newInstance("PermissionOverlayWindows").has();
                if (canDrawOverlays) {
                    startFloatService();
                }
            }

            @Override
            public void onRecentAppsPressed() {
                boolean canDrawOverlays =
                        PermissionRequester.newInstance("PermissionOverlayWindows").has();
                if (canDrawOverlays) {
                    startFloatService();
                }
            }
        });
        // Watching lasts until closeCallingView calls stopWatch.
        mHomeWatcher.startWatch();
    }
}
