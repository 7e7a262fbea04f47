// Stand-in for com.bokecc.livemodule.live.qa.LiveQAComponent (CC live UI module, not served): the
// room's Q&A tab. It lists the questions the room delivers and sends the viewer's
// question through DWLive.
package com.bokecc.livemodule.live.qa;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.live.chat.KeyboardHeightObserver;
import com.bokecc.livemodule.view.gift.interfaces.OnClickBottomStatusListener;
import com.bokecc.sdk.mobile.live.pojo.Question;

public class LiveQAComponent extends LinearLayout implements KeyboardHeightObserver, DWLiveCoreHandler.RoomEventListener {
    private final LinearLayout questions;
    private final EditText input;
    private final Button send;
    private OnClickBottomStatusListener bottomStatusListener;

    public LiveQAComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        questions = new LinearLayout(context);
        questions.setOrientation(VERTICAL);
        questions.setId(R.id.qa_list);
        scroll.addView(questions);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setId(R.id.qa_input);
        input.setHint("请输入您的问题");
        bottom.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setId(R.id.qa_send);
        send.setText("提问");
        send.setOnClickListener(v -> {
            String question = input.getText().toString().trim();
            if (TextUtils.isEmpty(question)) {
                Toast.makeText(getContext(), "输入信息不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            DWLiveCoreHandler.getInstance().sendQuestionMsg(question);
            input.setText("");
        });
        bottom.addView(send);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        DWLiveCoreHandler.getInstance().addRoomEventListener(this);
    }

    @Override
    public void onQuestion(Question question) {
        TextView line = new TextView(getContext());
        line.setText("问 " + question.getQuestionUserName() + ": " + question.getContent());
        line.setPadding(16, 8, 16, 8);
        questions.addView(line);
    }

    public void enableChatInput(boolean enable) {
        input.setEnabled(enable);
        send.setEnabled(enable);
    }

    public void setOnClickBottomStatusListener(OnClickBottomStatusListener listener) {
        this.bottomStatusListener = listener;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
    }
}
