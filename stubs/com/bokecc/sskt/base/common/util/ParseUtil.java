// Stand-in for the small-class SDK parser (com.bokecc.sskt.base.common.util.ParseUtil): reads the
// server's JSON envelope ("result", "error"/"error_msg", "data") and the room messages into the beans
// their callers read.
package com.bokecc.sskt.base.common.util;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.common.exception.ApiException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParseUtil {

    private ParseUtil() {
    }

    public static JSONObject getJsonObj(String body) throws JSONException, ApiException {
        JSONObject json = new JSONObject(body);
        String result = json.optString("result");
        if ("FAIL".equals(result) || "error".equals(result)) {
            JSONObject error = json.optJSONObject("error");
            throw new ApiException(error != null ? error.optString("message") : json.optString("error_msg"));
        }
        return json;
    }

    public static CCInteractBean parseLogin(JSONObject json) {
        CCInteractBean bean = new CCInteractBean();
        JSONObject room = json.optJSONObject("room");
        if (room != null) {
            Room r = new Room();
            r.setRoomId(room.optString("id"));
            bean.setRoom(r);
        }
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            bean.setUserId(user.optString("id"));
            bean.setUserName(user.optString("name"));
            bean.setUserRole(user.optString("role"));
            JSONObject setting = user.optJSONObject("setting");
            bean.setUserSetting(setting != null ? new UserSetting(setting) : new UserSetting());
        }
        bean.setUserSessionId(json.optString("sessionid"));
        bean.setChatURL(json.optString("chat_url"));
        bean.setLiveId(json.optString("liveid"));
        bean.setLiveStatus(json.optInt("live_status"));
        bean.setNewMqServer(json.optString("mqtt_server"));
        return bean;
    }

    public static RoomContext parseRoomContext(String json, RoomContext roomContext, CCInteractBean interactBean)
            throws JSONException {
        RoomContext context = roomContext != null ? roomContext : new RoomContext();
        ArrayList<CCUser> users = parseOnLineUsers(json, context.getOnLineUsers());
        context.setOnLineUsers(users);
        if (interactBean != null) {
            for (CCUser user : users) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    interactBean.setUserSetting(user.getUserSetting());
                    break;
                }
            }
        }
        return context;
    }

    public static ArrayList<CCUser> parseOnLineUsers(String json, ArrayList<CCUser> current) throws JSONException {
        JSONArray array = new JSONObject(json).optJSONArray("onlineUsers");
        if (array == null) {
            return current != null ? current : new ArrayList<CCUser>();
        }
        ArrayList<CCUser> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            CCUser user = new CCUser();
            user.setUserId(o.optString("id"));
            user.setUserName(o.optString("name"));
            user.setUserRole(CCAtlasClient.getRoleInt(o.optString("role")));
            user.setLianmaiStatus(o.optInt("lianmaiStatus"));
            user.setStreamId(o.optString("streamId"));
            JSONObject setting = o.optJSONObject("setting");
            user.setUserSetting(setting != null ? new UserSetting(setting) : new UserSetting());
            users.add(user);
        }
        return users;
    }

    public static UserSettingResult parseUserSetting(JSONObject object) {
        JSONObject setting = object.optJSONObject("setting");
        return new UserSettingResult(object.optString("userId"), object.optString("changed"),
                object.optInt("settingSeq"), setting != null ? new UserSetting(setting) : new UserSetting());
    }

    public static JSONObject parseLockData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject value = object.optJSONObject("value");
        return value != null ? value : object;
    }

    public static long parseTimestamp(String json) throws JSONException {
        return new JSONObject(json).optLong("system_time", System.currentTimeMillis());
    }

    public static boolean parseAllowQuestion(String json) throws JSONException {
        return new JSONObject(json).optInt("question_answer") == 1;
    }

    public static String parseRole(int role) {
        switch (role) {
            case 0:
                return "presenter";
            case 1:
                return "talker";
            case 2:
                return "auditor";
            case 3:
                return "inspector";
            case 4:
                return "assistant";
            case 7:
                return "aul";
            case 8:
                return "aum";
            case 9:
                return "auh";
            default:
                return "";
        }
    }
}
