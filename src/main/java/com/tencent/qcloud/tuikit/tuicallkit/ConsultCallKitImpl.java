/*
 * Runs a one-to-one audio consult call as a single shared instance: call() and the engine's
 * "called" event set the call status, request the audio permission, then show the calling view and
 * ring. A ConsultCallObserver registered with ConsultCallEngine reacts to the remote user
 * entering, leaving or hanging up. On entering, it stops the ringing, starts a per-second duration
 * counter on a background thread, arms the order timeout and publishes LiveDataBus events. Call
 * parameters live in the view manager and are shared by every path. Teardown always goes through
 * resetCall(), which is posted to the main thread.
 */
package com.tencent.qcloud.tuikit.tuicallkit;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.galnevex.livedatabus.LiveDataBus;
import com.tencent.qcloud.tuicore.permission.PermissionCallback;
import com.tencent.qcloud.tuicore.permission.PermissionRequester;
import com.tencent.qcloud.tuicore.util.DateTimeUtil;
import com.tencent.qcloud.tuicore.util.SPUtils;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.TUILog;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager;
import com.tencent.qcloud.tuikit.tuicallkit.extensions.CallingBellFeature;
import com.tencent.qcloud.tuikit.tuicallkit.extensions.CallingKeepAliveFeature;
import com.tencent.qcloud.tuikit.tuicallkit.extensions.CallingScreenSensorFeature;
import com.tencent.qcloud.tuikit.tuicallkit.utils.DeviceUtils;
import com.tencent.qcloud.tuikit.tuicallkit.utils.PermissionRequest;
import com.tencent.qcloud.tuikit.tuicallkit.view.ConsultCallingViewManager;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.TimeSyncUtil;

import java.util.List;

public final class ConsultCallKitImpl extends IConsultCallKit {

    private static final String TAG = "ConsultCallKitImpl";
    private final Context mContext;
    private final CallingKeepAliveFeature mCallingKeepAliveFeature;
    private final CallingScreenSensorFeature mCallingScreenSensorFeature;
    private final CallingBellFeature mCallingBellFeature;
    private final ConsultCallingViewManager mCallingViewManager;

    /**
     * Both timeout runnables and the resetCall() teardown are posted to this main-looper handler,
     * so removeCallbacks on it can cancel them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static ConsultCallKitImpl sInstance;
    /**
     * Seconds elapsed since the remote user entered. The time thread increments it, OnUserHugUp
     * reads it as the call duration, and stopTimeCount() sets it back to 0.
     */
    private int mTimeCount;
    private Runnable mTimeRunnable;
    private Handler mTimeHandler;
    private HandlerThread mTimeHandlerThread;
    private MediaPlayer mediaPlayer;
    /**
     * Order timeout, armed in OnUserEnter with the parameters' getTimeOut() delay. It publishes
     * the hang-up value on "data_bus_key_hup_up" and sends the engine's reject message. Because it
     * already runs on the main handler, it calls them directly.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            Debug.d(TAG, "时间到 timeOut run " + mTimeCount);
            LiveDataBus.get().with("data_bus_key_hup_up").setValue("挂断");
            ConsultCallEngine.createInstance(mContext).sendRejectMessage();
            //挂断
        }
    };
    /**
     * Caller no-answer timeout, armed for 60 s in call(). It is cancelled in OnUserEnter,
     * OnUserLeave, OnUserHugUp and resetCall(), so it only fires when nobody joins in time.
     */
    private Runnable hupUptimeOut = new Runnable() {
        @Override
        public void run() {
            Debug.d(TAG, "呼叫超时 timeOut run ");
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "对方无应答", Toast.LENGTH_LONG).show();
                    LiveDataBus.get().with("data_bus_key_hup_up").setValue("挂断");
                    ConsultCallEngine.createInstance(mContext).sendRejectMessage();
                }
            });

            //挂断
        }
    };
    private Runnable mTimeOutRunnable;

    /**
     * Double-checked creation: only the first call builds the instance, and later calls return it
     * and ignore their context argument.
     */
    public static ConsultCallKitImpl createInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConsultCallKitImpl.class) {
                if (sInstance == null) {
                    sInstance = new ConsultCallKitImpl(context);
                }
            }
        }
        return sInstance;
    }

    private ConsultCallKitImpl(Context context) {
        // Keeps the application context rather than the caller's context, because the singleton
        // outlives any Activity.
        mContext = context.getApplicationContext();
        // mTUICallObserver is a field initializer, so it is already assigned when this constructor
        // body registers it with the engine.
        ConsultCallEngine.createInstance(mContext).addObserver(mTUICallObserver);
        mCallingKeepAliveFeature = new CallingKeepAliveFeature(mContext);
        mCallingScreenSensorFeature = new CallingScreenSensorFeature(mContext);
        mCallingBellFeature = new CallingBellFeature(mContext);
        mCallingViewManager = new ConsultCallingViewManager(mContext);
        // Starts the counter thread once for the instance's whole life; showTimeCount() depends on
        // mTimeHandler being non-null.
        createTimeHandler();
    }

    public void init() {
        Debug.d(TAG, "init");
        ConsultCallEngine.createInstance(mContext).init();
    }

    @Override
    public void setSelfInfo(String nickname, String avatar, TUICommonDefine.Callback callback) {
        Debug.d(TAG, "setSelfInfo, nickname: " + nickname + " ," + "avatar: " + avatar);
    }

    @Override
    public void call(final CallParme params, TUICommonDefine.Callback callback) {
        // A null parameter object is reported through the callback as ERROR_PARAM_INVALID, and
        // nothing else is changed.
        if (params == null) {
            Debug.e(TAG, "call failed, userId is empty");
            callbackError(callback, TUICallDefine.ERROR_PARAM_INVALID, "call failed, userId is empty");
            return;
        }
        Debug.d(TAG, "call ======" + params.toString());
        TUICallingStatusManager.sharedInstance(mContext).setMediaType(TUICallDefine.MediaType.Audio);
        TUICallingStatusManager.sharedInstance(mContext).setCallRole(params.getRole());
        TUICallingStatusManager.sharedInstance(mContext).setCallScene(TUICallDefine.Scene.SINGLE_CALL);
        // Stamps the call with the synchronized clock time before handing the parameters to the
        // view manager.
        params.setTime(TimeSyncUtil.getSyncedTime());
        mCallingViewManager.setCallParme(params);
        PermissionRequester permissionRequester = PermissionRequester.newInstance("PermissionStartActivityFromBackground");
        boolean hasRequest = permissionRequester.has();
        // In the background without the start-from-background permission, only the bell plays. No
        // view is shown and the status is not set to Waiting.
        if (!DeviceUtils.isAppRunningForeground(mContext) && !hasRequest) {
            Debug.d(TAG, "App is in background");
            mCallingBellFeature.playMusic();
            return;
        }
        TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.Waiting);
        PermissionRequest.requestPermissions(mContext, TUICallDefine.MediaType.Audio, new PermissionCallback() {
            @Override
            public void onGranted() {
                showCallingView();
                mCallingBellFeature.playMusic();
                // The caller waits up to 60 * 1000 ms = 60 s for the other side; the callee
                // vibrates instead.
                if (params.getRole().equals(TUICallDefine.Role.Caller)) {
                    Debug.d(TAG, "set hupUptimeOut");
                    //设置呼叫超时
                    mMainHandler.postDelayed(hupUptimeOut, 60 * 1000);
                } else {
                    try {
                        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        // The 500 ms pulse is replaced by the pattern below. That pattern starts
                        // with no delay, vibrates 200 ms, pauses 100 ms, vibrates 200 ms, and then
                        // repeats from index 0 until cancel() is called in OnUserEnter or
                        // resetCall().
                        vibrator.vibrate(500);
                        long[] pattern = {0, 200, 100, 200};
                        vibrator.vibrate(pattern, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onDenied() {
                resetCall();
            }
        });
    }

    /**
     * Clearing the parameters makes showUserCallingView() return early and makes the observer skip
     * its room-id events.
     */
    public void resetCallParm() {
        mCallingViewManager.setCallParme(null);
    }

    /**
     * Reopens the calling view if it is hidden. It returns early when the audio calling activity
     * is on top of the current task, when the float window service is running, or when no call
     * parameters are held. Otherwise it repeats the showCallingView() steps. Any failure, such as
     * an empty task list, is caught.
     */
    public void showUserCallingView() {
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            String packName = cn.getPackageName();
            String clsName = cn.getClassName();
            Debug.d(TAG, "showUserCallingView packageName " + packName + " className " + clsName);
            if (clsName.contains("ConsultAudioCallingActivity")) {
                //在语音通话界面
                return;
            }
            String cls = "com.tencent.qcloud.tuikit.tuicallkit.view.floatwindow.ConsultFloatWindowService";
            // The class name is compared exactly against every service that getRunningServices
            // reports.
            boolean isRunning = isServiceRunning(mContext, cls);
            if (isRunning) {
                Debug.d(TAG, "showUserCallingView Service isRunning ");
                return;
            }
            if (mCallingViewManager == null || mCallingViewManager.getCallParme() == null) {
                return;
            }
            mCallingViewManager.createCallingView();
            TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.Waiting);
            mCallingKeepAliveFeature.startKeepAlive();
            mCallingScreenSensorFeature.registerSensorEventListener();
            mCallingViewManager.showCallingView();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    public void startFloatService() {
        mCallingViewManager.startFloatService();
    }


    /**
     * The view is created before the status is set to Waiting, and keep-alive and the proximity
     * sensor are started before the view is shown.
     */
    private void showCallingView() {
        mCallingViewManager.createCallingView();
        TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.Waiting);
        mCallingKeepAliveFeature.startKeepAlive();
        mCallingScreenSensorFeature.registerSensorEventListener();
        mCallingViewManager.showCallingView();
    }

    @Override
    public void enableMuteMode(boolean enable) {
        TUILog.i(TAG, "enableMuteMode, enable: " + enable);
        // Stores the flag in the "per_profile_tuicallkit" preferences under "per_mute_mode"; this
        // class never reads it back.
        SPUtils.getInstance("per_profile_tuicallkit").put("per_mute_mode", enable);
    }

    @Override
    public void enableFloatWindow(boolean enable) {
        Debug.d(TAG, "enableFloatWindow, enable: " + enable);
        mCallingViewManager.enableFloatWindow(enable);
    }

    private final ConsultCallObserver mTUICallObserver = new ConsultCallObserver() {
        @Override
        public void OnUserEnter(String userId) {
            // Only the caller armed the no-answer timer, so only the caller cancels it here.
            if (mCallingViewManager.getCallParme() != null && mCallingViewManager.getCallParme().getRole().equals(TUICallDefine.Role.Caller)) {
                //取消呼叫超时
                mMainHandler.removeCallbacks(hupUptimeOut);
            }
            mCallingBellFeature.stopMusic();
            TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.Accept);
            // showTimeCount() returns at once if a counter is already running, so a repeated enter
            // event does not reset the duration.
            showTimeCount();
            mCallingViewManager.updateFloatView(TUICallDefine.Status.Accept);
            mCallingViewManager.updateCallStatus(TUICallDefine.Status.Accept);
            // A timeout of 0 or less means no order timeout is armed; otherwise the value is used
            // as a delay in milliseconds.
            if (mCallingViewManager.getCallParme() != null && mCallingViewManager.getCallParme().getTimeOut() > 0) {
                Debug.d(TAG, "OnUserEnter, set timeOut : " + mCallingViewManager.getCallParme().getTimeOut());
                //设置订单超时
                mMainHandler.postDelayed(timeOut, mCallingViewManager.getCallParme().getTimeOut());
            }
            //user 开始通话
            if (mCallingViewManager.getCallParme() != null) {
                // Announces the call start with the room id only. The duration is sent later, on
                // hang-up.
                HangUpParame parame = new HangUpParame();
                parame.setRoomId(mCallingViewManager.getCallParme().getRoomId());
                LiveDataBus.get().with("data_bus_key_call_begin", HangUpParame.class).setValue(parame);
            }
            try {
                // vibrator is still null if this side never vibrated, for example as the caller.
                // The resulting exception is caught and printed.
                vibrator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnUserLeave(String userId) {
            // Unlike OnUserHugUp, this keeps the call parameters and sends no end event;
            // resetCall() then stops the counter and exits the room.
            TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.None);
            mMainHandler.removeCallbacks(hupUptimeOut);
            mCallingViewManager.closeCallingView();
            resetCall();
        }

        @Override
        public void OnUserHugUp(String userId) {

            Debug.d(TAG, "OnUserHugUp, userId : " + userId);
            //取消呼叫超时
            mMainHandler.removeCallbacks(hupUptimeOut);
            TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.None);
            // The end event is sent only when the counter has ticked at least once. Its duration
            // is mTimeCount in seconds, read here before resetCall() zeroes it. The room id must
            // also be read before the parameters are cleared on the next lines.
            if (mCallingViewManager.getCallParme() != null && mTimeCount > 0) {
                //user 结束通话，timer已启动
                HangUpParame parame = new HangUpParame();
                parame.setRoomId(mCallingViewManager.getCallParme().getRoomId());
                parame.setTime(mTimeCount);
                LiveDataBus.get().with("data_bus_key_chat_end", HangUpParame.class).setValue(parame);
            }
            mCallingViewManager.setCallParme(null);
            mCallingViewManager.closeCallingView();
            resetCall();
        }

        @Override
        public void OnUserCall(CallParme parme) {
            //收到call
            TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.Waiting);

        }

        @Override
        public void OnUserCallEd(String userId) {
            TUICallingStatusManager.sharedInstance(mContext).setMediaType(TUICallDefine.MediaType.Audio);
            TUICallingStatusManager.sharedInstance(mContext).setCallRole(TUICallDefine.Role.Called);
            TUICallingStatusManager.sharedInstance(mContext).setCallScene(TUICallDefine.Scene.SINGLE_CALL);
            PermissionRequester permissionRequester = PermissionRequester.newInstance("PermissionStartActivityFromBackground");
            boolean hasRequest = permissionRequester.has();
            if (!DeviceUtils.isAppRunningForeground(mContext) && !hasRequest) {
                Debug.d(TAG, "App is in background");
                mCallingBellFeature.playMusic();
                return;
            }
            TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.Waiting);
            PermissionRequest.requestPermissions(mContext, TUICallDefine.MediaType.Audio, new PermissionCallback() {
                @Override
                public void onGranted() {
                    showCallingView();
                    mCallingBellFeature.playMusic();
                }

                @Override
                public void onDenied() {
                    resetCall();
                }
            });
        }
    };
    private Vibrator vibrator;

    /**
     * The teardown runs on the main thread. It stops the counter, bell, keep-alive and sensor, and
     * closes the view. It then clears the status, exits the engine room, cancels both timeouts and
     * sets the status to None. The vibrator is cancelled last, with a null vibrator caught.
     */
    private void resetCall() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Debug.d(TAG, "resetCall....");
                stopTimeCount();
                mCallingBellFeature.stopMusic();
                mCallingKeepAliveFeature.stopKeepAlive();
                mCallingScreenSensorFeature.unregisterSensorEventListener();
                mCallingViewManager.closeCallingView();
                TUICallingStatusManager.sharedInstance(mContext).clear();
                ConsultCallEngine.createInstance(mContext).exitRoom();
                mMainHandler.removeCallbacks(timeOut);
                mMainHandler.removeCallbacks(hupUptimeOut);
                TUICallingStatusManager.sharedInstance(mContext).updateCallStatus(TUICallDefine.Status.None);
                try {
                    vibrator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always posts, even from the main thread, so the work runs after the current message
     * finishes.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            mMainHandler.post(runnable);
        }
    }

    private void createTimeHandler() {
        mTimeHandlerThread = new HandlerThread("time-count-thread");
        mTimeHandlerThread.start();
        mTimeHandler = new Handler(mTimeHandlerThread.getLooper());
    }

    /**
     * Warning lead time in seconds. showTimeCount() sets it again on each tick from the order
     * type.
     */
    private int warnTime = 10 * 60;

    /**
     * Each tick adds 1 to mTimeCount, checks the end-of-order warning and updates the displayed
     * time, then reposts itself after 1000 ms. The first post has no delay, so the display shows 1
     * second at once.
     */
    private void showTimeCount() {
        if (mTimeRunnable != null) {
            return;
        }
        mTimeCount = 0;
        mTimeRunnable = new Runnable() {
            @Override
            public void run() {
                mTimeCount++;
                try {
                    long timeOut = mCallingViewManager.getCallParme().getSurplusDuration();
                    // Consult orders warn 5 minutes before the remaining duration ends, and others
                    // warn 10 minutes before. For example, a consult order with
                    // getSurplusDuration() of 1800 gives 1800 - 300 = 1500, so the sound plays on
                    // the tick where mTimeCount is 1500.
                    if ("consult".equals(mCallingViewManager.getCallParme().getOrderType())) {
                        warnTime = 5 * 60;
                    } else {
                        warnTime = 10 * 60;
                    }
                    // When the remaining duration is at most warnTime, no warning plays.
                    // Exceptions here, such as parameters cleared mid-call, are swallowed and the
                    // display update still runs.
                    if (timeOut > warnTime) {
                        timeOut = timeOut - warnTime;
                        Debug.d(TAG, "getStringTime timeOut1 " + timeOut + " cnt " + mTimeCount);
                        if (mTimeCount == timeOut) {
                            mediaPlayer = MediaPlayer.create(mContext, R.raw.consult_time_out_round);
                            mediaPlayer.start();
                        }
                    }
                } catch (Exception e) {
                }
                mCallingViewManager.userCallingTimeStr(DateTimeUtil.formatSecondsTo00(mTimeCount));
                mTimeHandler.postDelayed(mTimeRunnable, 1000);
            }
        };
        mTimeHandler.post(mTimeRunnable);
    }

    private void stopTimeCount() { // 停止计时
        // Nulling the runnable lets the next showTimeCount() start a new counter; without this,
        // its guard would keep it from ever starting again.
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeRunnable = null;
        mTimeCount = 0;
    }

    /**
     * Both callback helpers do nothing when the callback is null.
     */
    public void callbackSuccess(TUICommonDefine.Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void callbackError(TUICommonDefine.Callback callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    /**
     * Returns false when the ActivityManager service is unavailable or when no running service has
     * that exact class name.
     */
    public boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
