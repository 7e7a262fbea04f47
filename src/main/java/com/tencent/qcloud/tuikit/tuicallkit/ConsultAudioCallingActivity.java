/*
 * Runs the screen for a one-to-one audio consultation call, built from a CallParme taken from the
 * launching intent, with an incoming panel (accept or decline) and an in-call panel. The caller
 * sends a JSON invitation through ConsultCallEngine and joins the room at once once permission is
 * given, while the called side joins only after tapping accept. Call progress comes back on
 * LiveDataBus keys: hang-up closes the screen, enter-room and time events show the elapsed time
 * text, and errors show a toast and hang up. Mute, speaker or earpiece, and the float window are
 * handed to the engine's TRTC cloud and to ConsultCallKitImpl.
 */
package com.tencent.qcloud.tuikit.tuicallkit;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnevex.livedatabus.LiveDataBus;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager;
import com.tencent.trtc.TRTCCloudDef;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.TimeSyncUtil;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultAudioCallingActivity extends TRTCBaseActivity implements View.OnClickListener {
    private static final String TAG = "ConsultAudioCallingActivity";
    private ImageView mImageScale;

    private ImageView mButtonMuteAudio;
    private ImageView mButtonAudioRoute;
    private ImageView mButtonHangUp;
    private TextView mMacSwitch;
    private TextView mYangShenTv;

    /**
     * True means speaker output; initView copies it into the route button's selected state, and
     * audioRoute flips it.
     */
    private boolean mAudioRouteFlag = true;
    private String mRoomId;
    /**
     * Static reference to the most recently created screen, set in onCreate, so finishActivity can
     * close it from outside; it is cleared only there.
     */
    private static AppCompatActivity mActivity;
    private String mUserId;
    private String url = "";
    private String receiverUserID = "";
    private CallParme callParme;
    private TUICallDefine.Role call_role;
    private ConstraintLayout connect_cl;
    private ConstraintLayout unconnect_cl;
    private ImageView mHangUpBtn;
    private ImageView mReceiveBtn;
    private TextView mName;
    private ImageView mAvater;
    private String name;
    private TextView timeTv;
    private TimerTask timerTask;
    private Timer timer1;
    private TextView unconnect_tv;
    private ImageView bg_im;
    private Activity context;
    private MediaPlayer mediaPlayer;
    /**
     * Seconds before callParme's timeout at which the warning sound plays; it is used only when
     * the timeout is larger than this.
     */
    private int warnTime=180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_activity_calling);
        context=this;
        mActivity = this;
        Debug.d(TAG, "onCreate ");

        // Must run before initView, which reads name and url, and before the role check below,
        // which reads call_role.
        handleIntent();

        initView();

        // The called side stays on the incoming panel; entering the room waits for the accept
        // button.
        if (call_role.equals(TUICallDefine.Role.Called)) {//被叫
            connect_cl.setVisibility(View.GONE);
            unconnect_cl.setVisibility(View.VISIBLE);
        } else {//主叫
            //申请权限
            if(checkPermission()) {
                enterRoom();
                connect_cl.setVisibility(View.VISIBLE);
                unconnect_cl.setVisibility(View.GONE);
            }
        }

        // Observers are tied to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        LiveDataBus.get().with("data_bus_key_hup_up", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Debug.d(TAG, "onChanged s == hupup " + s);
                // Skips a second finish when the screen is already closing.
                if(context.isFinishing()){
                    return;
                }
                finish();
            }
        });

        LiveDataBus.get().with("data_bus_key_trtc_enter_room", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Debug.d(TAG, "onChanged s == enter " + s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeTv.setVisibility(View.VISIBLE);
                        unconnect_tv.setVisibility(View.GONE);
                    }
                });

            }
        });

        LiveDataBus.get().with("data_bus_key_trtc_time", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Debug.d(TAG, "time onChanged time== " + s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A time tick also hides the not-connected text, in case the enter-room
                        // event was not seen.
                        if (unconnect_tv.getVisibility()==View.VISIBLE){
                            unconnect_tv.setVisibility(View.GONE);
                        }
                        timeTv.setText(s);
                    }
                });

            }
        });

        // Whatever the role, an Accept status means the call is already running, so the in-call
        // panel and time text are shown straight away.
        if (TUICallingStatusManager.sharedInstance(this).getCallStatus().equals(TUICallDefine.Status.Accept)) {
            timeTv.setVisibility(View.VISIBLE);
            connect_cl.setVisibility(View.VISIBLE);
            unconnect_cl.setVisibility(View.GONE);
        }


        LiveDataBus.get().with("data_bus_key_trtc_error", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Debug.d(TAG, "DATA_BUS_KEY_TRTC_ERROR onChanged s == " + s);
                Toast.makeText(ConsultAudioCallingActivity.this, "通话发送失败"+s, Toast.LENGTH_LONG).show();
                // hangUp also sends the reject message, so the other side is told about the
                // failure.
                hangUp();
            }
        });


    }

    /**
     * If the extra is missing, every field keeps its default: ids and call_role stay null, and url
     * stays empty.
     */
    private void handleIntent() {
            callParme = (CallParme) getIntent().getSerializableExtra("CALL_PARME");
            if (callParme != null) {
                mUserId = callParme.getUserId();
                mRoomId = callParme.getRoomId();
                receiverUserID = callParme.getReceiverId();
                call_role = callParme.getRole();
                name = callParme.getUserName();
                url = callParme.getFaceUrl();

            }
    }

    /**
     * Can run twice, from onCreate and from onPermissionGranted; each run rebinds the views and
     * listeners and replaces timer1 with a new Timer.
     */
    protected void initView() {
        Debug.d(TAG, "initView ");
        mImageScale = findViewById(R.id.scale);
        mButtonMuteAudio = findViewById(R.id.mac_switch_im);
        mButtonAudioRoute = findViewById(R.id.psycho_mianti_im);
        mButtonHangUp = findViewById(R.id.psycho_hup_im);
        mButtonAudioRoute.setSelected(mAudioRouteFlag);
        mImageScale.setOnClickListener(this);
        mButtonMuteAudio.setOnClickListener(this);
        mButtonAudioRoute.setOnClickListener(this);
        mButtonHangUp.setOnClickListener(this);
        mYangShenTv = findViewById(R.id.yangshengqi_switch_tv);
        mMacSwitch = findViewById(R.id.mac_switch_tv);
        mName = findViewById(R.id.real_name_tv);
        mName.setText(name);

        mAvater = findViewById(R.id.avater);
        // The default photo drawable is passed along with url, which may be empty.
        YWImageLoader.loadImage(mAvater, url, R.drawable.ic_user_default_photo);

        connect_cl = findViewById(R.id.cl_connect);
        unconnect_cl = findViewById(R.id.cl_unconnect);
        mReceiveBtn = findViewById(R.id.psycho_unconnect_call_im);
        mHangUpBtn = findViewById(R.id.unconnect_hup_up_im);
        // Decline on the incoming panel sends a refuse message, not the reject message used for
        // hanging up.
        mHangUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });


        mReceiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请音频权限
                if(checkPermission()) {
                    enterRoom();
                    connect_cl.setVisibility(View.VISIBLE);
                    unconnect_cl.setVisibility(View.GONE);
                }
            }
        });
        timeTv = findViewById(R.id.time_tv);
        timeTv.setVisibility(View.GONE);
        // startTime schedules on this timer; after stopTime cancels it, it cannot take new tasks
        // until initView makes a new one.
        timer1 = new Timer();
        unconnect_tv = findViewById(R.id.unconnect_tv);
        bg_im = findViewById(R.id.bg_im);
        // Blurred copy of the same avatar url used as the background (radius 80, sampling 5).
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(80, 5)))
                .into(bg_im);

    }

    @Override
    protected void onPermissionGranted() {
        initView();
        enterRoom();
        connect_cl.setVisibility(View.VISIBLE);
        unconnect_cl.setVisibility(View.GONE);
    }


    /**
     * On the caller side this sends the invitation first and then joins; on the called side it
     * only joins.
     */
    protected void enterRoom() {
        Debug.d(TAG, "enterRoom callParme " + callParme.toString());
        if (call_role.equals(TUICallDefine.Role.Caller)) {//主叫
            // If the call is already accepted, the method returns without sending another
            // invitation and without entering the room again.
            if (TUICallingStatusManager.sharedInstance(this).getCallStatus().equals(TUICallDefine.Status.Accept)) {
                return;
            }
            //发送 通话邀请 消息 被叫 展示 同意拒绝界面
            JSONObject jsonObject = new JSONObject();
            try {
                // type 1 marks the invitation; the called side is then expected to show its accept
                // or refuse panel.
                jsonObject.put("type", 1);
                jsonObject.put("roomid", mRoomId);
                // The senderName key is left out altogether when the name is empty.
                if(!TextUtils.isEmpty(callParme.getReceiverName())) {
                    jsonObject.put("senderName", callParme.getReceiverName());
                }
                jsonObject.put("time", TimeSyncUtil.getSyncedTime());
                jsonObject.put("orderType", callParme.getOrderType());
                jsonObject.put("surplusDuration", callParme.getSurplusDuration());
                jsonObject.put("useDuration", callParme.getUseDuration());

                Debug.d(TAG, "enterRoom 通话邀请 jsonObject " + jsonObject.toString());
                ConsultCallEngine.createInstance(this).sendC2CCustomMessage(jsonObject.toString().getBytes(), receiverUserID, new V2TIMValueCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Debug.d(TAG, "enterRoom 通话邀请 onSuccess mUserId " + mUserId);
                        // Only after the invitation is delivered does the engine send its
                        // follow-up message.
                        ConsultCallEngine.createInstance(ConsultAudioCallingActivity.this).sendMessage();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Sends the error text to the bus, where the observer in onCreate shows a
                        // toast and hangs up.
                        LiveDataBus.get().with("data_bus_key_trtc_error",String.class).setValue(desc);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reached by both roles; for the caller it runs right after the send is queued, without
        // waiting for its callback.
        ConsultCallEngine.createInstance(this).enterRoom(callParme);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player that getStringTime creates for the timeout warning.
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        Debug.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mac_switch_im) {
            muteAudio();
        } else if (v.getId() == R.id.psycho_mianti_im) {
            audioRoute();
        } else if (v.getId() == R.id.psycho_hup_im) {
            hangUp();
        } else if (v.getId() == R.id.scale) {
            // Opens the floating window service without finishing this screen.
            ConsultCallKitImpl.createInstance(this).startFloatService();
        }
    }


    /**
     * The isFinishing guard stops a second reject message when the error observer and the button
     * both fire.
     */
    private void hangUp() {
        if(context.isFinishing()){
            return;
        }
        finish();
        ConsultCallEngine.createInstance(this).sendRejectMessage();
    }

    private void refuse() {
        if(context.isFinishing()){
            return;
        }
        finish();
        ConsultCallEngine.createInstance(this).sendRefuseMessage();
    }

    private void audioRoute() {
        // The flag is flipped first, so the first tap (true to false) moves output to the
        // earpiece.
        mAudioRouteFlag = !mAudioRouteFlag;
        if (mAudioRouteFlag) {
            ConsultCallEngine.createInstance(this).getTRTCCloud().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
            mButtonAudioRoute.setImageResource(R.drawable.icon_yangshengqi_kai);
            mYangShenTv.setText(getString(R.string.audiocall_use_speaker));
        } else {
            ConsultCallEngine.createInstance(this).getTRTCCloud().setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
            mButtonAudioRoute.setImageResource(R.drawable.icon_yangshengqi_guan);
            mYangShenTv.setText(getString(R.string.audiocall_use_receiver));
        }
    }

    private void muteAudio() {
        // The button's selected state is the source of truth: unselected means the mic is live, so
        // a tap mutes it and then marks the button selected.
        boolean mic_switch = mButtonMuteAudio.isSelected();
        if (!mic_switch) {
            ConsultCallEngine.createInstance(this).getTRTCCloud().muteLocalAudio(true);
            mButtonMuteAudio.setImageResource(R.drawable.icon_maikefeng_guanbi);
            mMacSwitch.setText(getString(R.string.audiocall_stop_mute_audio));
        } else {
            ConsultCallEngine.createInstance(this).getTRTCCloud().muteLocalAudio(false);
            mButtonMuteAudio.setImageResource(R.drawable.icon_maikefeng_kai);
            mMacSwitch.setText(getString(R.string.audiocall_mute_audio));
        }
        mButtonMuteAudio.setSelected(!mic_switch);
    }

    /**
     * cnt is elapsed seconds; it shows minutes and seconds and drops whole hours, for example 3725
     * gives 125 after the modulo and so 02:05.
     */
    private String getStringTime(int cnt){
        int time = cnt % 3600 / 60;
        int time1 = cnt % 60;
        Debug.d(TAG, "getStringTime callParme.getTimeOut() " + callParme.getTimeOut()+" warnTime "+warnTime);
        // With timeout 1800 the warning plays once, when cnt equals 1620; a timeout of 180 or less
        // never plays it.
        if(callParme.getTimeOut()>warnTime){
            // play a warning sound warnTime seconds before the call times out
            long timeOut=callParme.getTimeOut()-warnTime;
            Debug.d(TAG, "getStringTime timeOut " + timeOut + " cnt "+cnt);
            if(cnt==timeOut){
                mediaPlayer= MediaPlayer.create(this,R.raw.consult_time_out_round);
                mediaPlayer.start();
            }
        }
        return String.format(Locale.CHINA, "%02d:%02d", time, time1);
    }

    public void startTime() {
        // A one-element array lets the anonymous task change the count; the first tick runs at
        // once and shows 00:00, then the value goes up after each display.
        final int[] cnt = {0};
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Debug.d(TAG, "startTime run ");
                        timeTv.setText(getStringTime(cnt[0]++));
                    }
                });
            }
        };
        // No delay, then a period of 1000 ms, so one tick each second.
        timer1.schedule(timerTask, 0, 1000);
    }

    private void stopTime() {
        // Cancels only when a task has been scheduled, and then cancels the whole timer as well.
        if (timerTask != null) {
            timerTask.cancel();
            timer1.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
        Debug.d(TAG, "finish");
    }

    public static void finishActivity() {
        // Finishes the tracked screen if there is one, then drops the reference so a later call
        // does nothing.
        if (mActivity != null) {
            mActivity.finish();
        }
        mActivity = null;
    }
}
