// Stand-in for com.bokecc.livemodule.live.room.LiveRoomLayout (CC live UI module, not served): the
// bar over the live video with the room's name and viewer count, close, share, video/slides switch
// and full-screen buttons, the chat barrage and the sliding small window. It hands the viewer's
// taps and the room's stream and kick-out events to the app's LiveRoomStatusListener, and tells the
// app (EventBus) about shares, announcements and the viewer count.
package com.bokecc.livemodule.live.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.live.LiveAnnouncModel;
import com.bokecc.livemodule.live.chat.KeyboardHeightObserver;
import com.bokecc.livemodule.live.chat.barrage.BarrageLayout;
import com.bokecc.livemodule.view.SlipParentFrameLayout;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

public class LiveRoomLayout extends RelativeLayout implements KeyboardHeightObserver, DWLiveCoreHandler.RoomEventListener {

    public interface LiveRoomStatusListener {
        void switchVideoDoc(boolean videoMain);

        void openVideoDoc();

        void closeRoom();

        void fullScreen();

        void kickOut();

        void onClickDocScaleType(int type);

        void onStreamEnd();

        void onStreamStart();
    }

    public TextView mLiveFullScreen;
    private final TextView title;
    private final TextView userCount;
    private final TextView switchText;
    private final TextView share;
    private final BarrageLayout barrageLayout;
    private final SlipParentFrameLayout slipLayout;
    private LiveRoomStatusListener listener;
    private Activity activity;
    private boolean videoMain = true;
    private boolean fullScreen;
    private boolean chatInputEnabled = true;

    public LiveRoomLayout(Context context) {
        this(context, null);
    }

    public LiveRoomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barrageLayout = new BarrageLayout(context);
        addView(barrageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        slipLayout = new SlipParentFrameLayout(context);
        slipLayout.setVisibility(GONE);
        addView(slipLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = button(R.id.live_room_close, "关闭");
        close.setOnClickListener(v -> {
            if (listener != null) listener.closeRoom();
        });
        top.addView(close);
        title = new TextView(context);
        title.setId(R.id.live_room_title);
        title.setTextColor(Color.WHITE);
        top.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        userCount = new TextView(context);
        userCount.setId(R.id.live_room_user_count);
        userCount.setTextColor(Color.WHITE);
        top.addView(userCount);
        share = button(R.id.live_room_share, "分享");
        share.setOnClickListener(v -> EventBusUtil.post(new NotificationEvent("type_share", null)));
        top.addView(share);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        switchText = button(R.id.live_room_switch, "切换文档");
        switchText.setOnClickListener(v -> {
            videoMain = !videoMain;
            setSwitchText(videoMain);
            if (listener != null) listener.switchVideoDoc(videoMain);
        });
        bottom.addView(switchText);
        mLiveFullScreen = button(R.id.live_room_full_screen, "全屏");
        mLiveFullScreen.setOnClickListener(v -> {
            fullScreen = true;
            if (listener != null) listener.fullScreen();
        });
        bottom.addView(mLiveFullScreen);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        DWLiveCoreHandler.getInstance().addRoomEventListener(this);
    }

    private TextView button(int id, String text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void init(boolean isVideoMain) {
        videoMain = isVideoMain;
        setSwitchText(videoMain);
        RoomInfo roomInfo = DWLiveCoreHandler.getInstance().getRoomInfo();
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getName())) {
            title.setText(roomInfo.getName());
        }
    }

    public void setLiveRoomStatusListener(LiveRoomStatusListener listener) {
        this.listener = listener;
    }

    public boolean isVideoMain() {
        return videoMain;
    }

    /** true: the video is in the main area, so the button offers the slides. */
    public void setSwitchText(boolean videoMain) {
        switchText.setText(videoMain ? "切换文档" : "切换视频");
    }

    public void setShareBtnVisiblity(int visibility) {
        share.setVisibility(visibility);
    }

    public void enableChatInput(boolean enable) {
        chatInputEnabled = enable;
    }

    public void quitFullScreen() {
        fullScreen = false;
    }

    public boolean getIsAll() {
        return fullScreen;
    }

    public void setWindowChanges() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void openLiveBarrage() {
        barrageLayout.start();
    }

    public void closeLiveBarrage() {
        barrageLayout.stop();
    }

    public BarrageLayout getLiveBarrageLayout() {
        return barrageLayout;
    }

    public SlipParentFrameLayout getSlipLayout() {
        return slipLayout;
    }

    public void setSlipTapUpListener(OnClickListener listener) {
        slipLayout.setSlipTapUpListener(listener);
    }

    public void destroy() {
        DWLiveCoreHandler.getInstance().removeRoomEventListener(this);
        barrageLayout.stop();
    }

    @Override
    public void onUserCount(int count) {
        userCount.setText(count + "人在线");
        EventBusUtil.post(new NotificationEvent("type_live_count", count));
    }

    @Override
    public void onAnnouncement(boolean isRemove, String announcement) {
        EventBusUtil.post(new NotificationEvent("type_live_notice_new", new LiveAnnouncModel(isRemove, announcement)));
    }

    @Override
    public void onStreamStart() {
        if (listener != null) listener.onStreamStart();
    }

    @Override
    public void onStreamEnd() {
        if (listener != null) listener.onStreamEnd();
    }

    @Override
    public void onKickOut() {
        if (listener != null) listener.kickOut();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
    }
}
