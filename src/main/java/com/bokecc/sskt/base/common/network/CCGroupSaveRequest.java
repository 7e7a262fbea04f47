/*
 * Builds and sends a group-save request as soon as it is constructed. The constructor collects the
 * room and session fields, turns the group list into a JSON array and posts everything to the core
 * API group-save path under NetConfig.BASE_URL. buildGroupsJson maps each group to its name plus
 * an array of member user ids. The response body is passed on untouched as a JSONObject, and
 * success or failure goes straight to the callback given to the constructor. Each non-trivial
 * method first calls PatchProxy with the shared static changeQuickRedirect and returns early when
 * the proxy reports it handled the call.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组保存
 */
public class CCGroupSaveRequest extends CCBaseRequest implements RequestListener {
    /**
     * Static hook passed to every PatchProxy.proxy guard in this class; each request class in this
     * package follows the same pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCGroupSaveRequest(int groupType, int groupStatus, String roomId, String sessionId,
                              String mainTeacherId, String accountId, String liveId,
                              List<CCGroupInfo> groupInfos,
                              CCRequestCallback<JSONObject> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("groupType", groupType);
        params.put("groupStatus", groupStatus);
        params.put("roomId", roomId);
        params.put("sessionId", sessionId);
        params.put("accountId", accountId);
        params.put("liveId", liveId);
        // groups is built before the post, so a JSONException inside buildGroupsJson leaves null
        // under the "groups" key.
        JSONArray groups = buildGroupsJson(groupInfos);
        params.put("groups", groups);
        onPost(NetConfig.BASE_URL + "/cloudclass-core-api/api/room/group/save", params, this);

    }

    /**
     * Produces one object per group, in list order: a group named "A" with users u1 and u2 becomes
     * {"groupName":"A","userIds":["u1","u2"]}. A group with an empty user list gets an empty
     * userIds array, and an empty group list gives an empty array.
     */
    private JSONArray buildGroupsJson(List<CCGroupInfo> groupInfos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{groupInfos}, this, changeQuickRedirect, false, 857,
                new Class[]{List.class}, JSONArray.class);
        // When the proxy reports isSupported, its result replaces the whole body below.
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        JSONArray group_Array = null;
        try {
            group_Array = new JSONArray();
            for (CCGroupInfo groupInfo : groupInfos) {
                JSONObject json = new JSONObject();
                json.put("groupName", groupInfo.getGroupName());
                List<CCUser> userList = groupInfo.getUserList();
                JSONArray userIds = new JSONArray();
                for (int i = 0; i < userList.size(); i++) {
                    userIds.put(userList.get(i).getUserId());
                }
                json.put("userIds", userIds);
                group_Array.put(json);
            }
        } catch (JSONException e) {
            // A JSONException discards the whole array instead of skipping only the group that
            // failed.
            e.printStackTrace();
            return null;
        }
        return group_Array;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 858, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 859,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject responseJson) throws Exception {
        // The response JSON is returned as is, so the callback receives the raw body.
        return responseJson;
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        // Returns false for every code, so no code gets special handling here.
        return false;
    }
}
