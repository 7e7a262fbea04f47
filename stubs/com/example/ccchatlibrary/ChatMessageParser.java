// Stand-in for the chat module's message parser (com.example.ccchatlibrary.ChatMessageParser): turns a
// chat message (JSON with sender, receiver, text and time) into the room client's chat beans. Image
// messages carry the picture as "[img_ID]" or "[img_https...]" in the text.
package com.example.ccchatlibrary;

import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.ChatMsg;
import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.bokecc.sskt.base.bean.ChatPublic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageParser {

    private ChatMessageParser() {
    }

    public static ChatPublic parseText(String message) throws JSONException {
        return parse(new JSONObject(message), ChatMsg.TYPE_TXT);
    }

    public static ChatPublic parseImage(String message) throws JSONException {
        return parse(new JSONObject(message), ChatMsg.TYPE_IMG);
    }

    public static ChatPublic parseHttpsImage(String message) throws JSONException {
        return parse(new JSONObject(message), ChatMsg.TYPE_IMG);
    }

    public static ChatMsgHistory parse(JSONArray chatLog) throws JSONException {
        ArrayList<ChatPublic> messages = new ArrayList<>();
        for (int i = 0; i < chatLog.length(); i++) {
            JSONObject item = chatLog.getJSONObject(i);
            String text = item.optString("msg");
            messages.add(parse(item, text.startsWith("[img_") ? ChatMsg.TYPE_IMG : ChatMsg.TYPE_TXT));
        }
        return new ChatMsgHistory(messages);
    }

    private static ChatPublic parse(JSONObject json, int type) {
        CCUser from = new CCUser();
        from.setUserId(json.optString("userid"));
        from.setUserName(json.optString("username"));
        CCUser to = null;
        if (json.has("touserid")) {
            to = new CCUser();
            to.setUserId(json.optString("touserid"));
            to.setUserName(json.optString("tousername"));
        }
        ChatMsg msg = new ChatMsg();
        msg.setType(type);
        msg.setMsg(json.optString("msg"));
        msg.setTime(json.optString("time"));
        return new ChatPublic(from, to, msg);
    }
}
