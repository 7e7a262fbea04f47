// Stand-in for com.bokecc.livemodule.live.chat.LiveChatComponent (CC live UI module, not served):
// the room's chat tab. It lists the public chat lines the room delivers (also onto the barrage),
// sends what the viewer types through DWLive, and tells its host when the keyboard opens or closes.
package com.bokecc.livemodule.live.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.live.chat.barrage.BarrageLayout;
import com.bokecc.livemodule.view.gift.interfaces.OnClickBottomStatusListener;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;

/**
 * The constructor builds the scrolling message list above a bar holding the hidden course entry,
 * the input and the send button, then registers with DWLiveCoreHandler at once. Sending trims the
 * text and refuses an empty message with a toast; otherwise it clears the input and posts a
 * type_live_send_msg event. Keyboard heights turn into keyBoardShow or keyBoardHides only when the
 * shown state flips, and that state is tracked even when no listener is set. Focusing the input
 * also calls keyBoardShow. The emoji and back-press hooks do nothing.
 */
public class LiveChatComponent extends LinearLayout implements KeyboardHeightObserver, DWLiveCoreHandler.RoomEventListener {

    public interface OnChatComponentClickListener {
        void onClickChatComponent(Bundle bundle);
    }

    private final LinearLayout messages;
    private final ScrollView scroll;
    private final EditText input;
    private final Button send;
    private final TextView liveCourse;
    private BarrageLayout barrageLayout;
    private OnKeyBoardChangeListener keyBoardChangeListener;
    private OnClickBottomStatusListener bottomStatusListener;
    private OnChatComponentClickListener chatComponentClickListener;
    private View popView;
    private boolean keyboardShown;

    public LiveChatComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        scroll = new ScrollView(context);
        messages = new LinearLayout(context);
        messages.setOrientation(VERTICAL);
        messages.setId(R.id.chat_list);
        scroll.addView(messages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        liveCourse = new TextView(context);
        liveCourse.setId(R.id.id_live_course);
        liveCourse.setText("课程");
        liveCourse.setPadding(16, 16, 16, 16);
        liveCourse.setVisibility(GONE);
        bottom.addView(liveCourse);
        input = new EditText(context);
        input.setId(R.id.chat_input);
        input.setHint("说点什么吧");
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && keyBoardChangeListener != null) {
                keyBoardChangeListener.keyBoardShow();
            }
        });
        bottom.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setId(R.id.chat_send);
        send.setText("发送");
        send.setOnClickListener(v -> sendMessage());
        bottom.addView(send);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        DWLiveCoreHandler.getInstance().addRoomEventListener(this);
    }

    private void sendMessage() {
        String message = input.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), "聊天内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        DWLiveCoreHandler.getInstance().sendPublicChatMsg(message);
        input.setText("");
        EventBusUtil.post(new NotificationEvent("type_live_send_msg", "half"));
    }

    @Override
    public void onPublicChatMessage(ChatMessage message) {
        TextView line = new TextView(getContext());
        line.setText(message.getUserName() + ": " + message.getMessage());
        line.setPadding(16, 8, 16, 8);
        messages.addView(line);
        scroll.post(() -> scroll.fullScroll(FOCUS_DOWN));
        if (barrageLayout != null) {
            barrageLayout.addBarrage(message.getMessage());
        }
    }

    public void enableChatInput(boolean enable) {
        input.setEnabled(enable);
        send.setEnabled(enable);
        input.setHint(enable ? "说点什么吧" : "直播未开始，暂不能聊天");
    }

    /** Shows the entry to the live's promoted courses with their number. */
    public void isShow(int count) {
        liveCourse.setText("课程(" + count + ")");
        liveCourse.setVisibility(VISIBLE);
    }

    public View getId_live_course() {
        return liveCourse;
    }

    public void setBarrageLayout(BarrageLayout barrageLayout) {
        this.barrageLayout = barrageLayout;
    }

    public void setPopView(View popView) {
        this.popView = popView;
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.keyBoardChangeListener = listener;
    }

    public void setOnClickBottomStatusListener(OnClickBottomStatusListener listener) {
        this.bottomStatusListener = listener;
    }

    public void setOnChatComponentClickListener(OnChatComponentClickListener listener) {
        this.chatComponentClickListener = listener;
    }

    /** The stand-in has no emoji panel. */
    public boolean isEmojiShow() {
        return false;
    }

    public void hideEmoji() {
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        boolean shown = height > 0;
        if (shown == keyboardShown || keyBoardChangeListener == null) {
            keyboardShown = shown;
            return;
        }
        keyboardShown = shown;
        if (shown) {
            keyBoardChangeListener.keyBoardShow();
        } else {
            keyBoardChangeListener.keyBoardHides();
        }
    }
}
