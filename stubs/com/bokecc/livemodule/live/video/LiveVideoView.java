// Stand-in for com.bokecc.livemodule.live.video.LiveVideoView (CC live UI module, not served): the
// live video area. The video is a plain surface (no stream is decoded); the view starts the room
// through DWLiveCoreHandler, shows whether the live has not started or has ended, and tells the app
// (EventBus "type_live_steam_start"/"type_live_steam_end") when the room's stream starts or ends.
package com.bokecc.livemodule.live.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.sdk.mobile.live.DWLive;

public class LiveVideoView extends RelativeLayout implements DWLiveCoreHandler.RoomEventListener {

    public interface LiveStateCallBack {
        void onState(int state);
    }

    public TextView mVideoNoplayTip;
    private LiveStateCallBack liveStateCallBack;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoNoplayTip = new TextView(context);
        mVideoNoplayTip.setTextColor(Color.WHITE);
        mVideoNoplayTip.setGravity(Gravity.CENTER);
        mVideoNoplayTip.setVisibility(GONE);
        addView(mVideoNoplayTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLiveStateCallBack(LiveStateCallBack callBack) {
        this.liveStateCallBack = callBack;
    }

    /** 1 not started, 2 on air, 3 replay, 4 ended. */
    public void setLiveState(int state) {
        if (state == 1) {
            mVideoNoplayTip.setText("直播未开始");
            mVideoNoplayTip.setVisibility(VISIBLE);
        } else if (state == 4) {
            mVideoNoplayTip.setText("直播已结束");
            mVideoNoplayTip.setVisibility(VISIBLE);
        } else {
            mVideoNoplayTip.setVisibility(GONE);
        }
    }

    public void start() {
        DWLiveCoreHandler.getInstance().addRoomEventListener(this);
        DWLiveCoreHandler.getInstance().start(getContext());
    }

    public void stop() {
        DWLiveCoreHandler.getInstance().stop();
    }

    public void destroy() {
        DWLiveCoreHandler.getInstance().removeRoomEventListener(this);
        DWLiveCoreHandler.getInstance().destroy();
    }

    public void setAntiRecordScreen(Activity activity) {
        DWLive.getInstance().setAntiRecordScreen(activity);
    }

    @Override
    public void onStreamStart() {
        mVideoNoplayTip.setVisibility(GONE);
        EventBusUtil.post(new NotificationEvent("type_live_steam_start", null));
    }

    @Override
    public void onStreamEnd() {
        mVideoNoplayTip.setText("直播已结束");
        mVideoNoplayTip.setVisibility(VISIBLE);
        EventBusUtil.post(new NotificationEvent("type_live_steam_end", null));
        if (liveStateCallBack != null) {
            liveStateCallBack.onState(2);
        }
    }
}
