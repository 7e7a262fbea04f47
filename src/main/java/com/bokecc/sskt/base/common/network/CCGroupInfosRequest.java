/*
 * Fetches a room's group layout with an HTTP GET and parses it into a CCGroupListInfo. This holds
 * the group type plus one CCGroupInfo per entry of the "groups" array, each with its numeric name
 * and its list of user ids. The result goes to the callback given to the base constructor, which
 * is used without a null check.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCGroupInfosRequest extends CCBaseRequest implements RequestListener {
    public CCGroupInfosRequest(String roomId, String accountId, CCRequestCallback<CCGroupListInfo> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("accountId", accountId);
        String url = NetConfig.BASE_URL + "/cloudclass-core-api/api/room/group/infos";
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject bodyObject) throws Exception {
        CCGroupListInfo groupListInfo = new CCGroupListInfo();
        // A missing groupType becomes 0 through optInt.
        groupListInfo.setGroupdType(bodyObject.optInt("groupType"));
        JSONArray groupInfoArray = bodyObject.optJSONArray("groups");
        // Without a groups array, setGroups is never called, so the result keeps its default group
        // list.
        if (null != groupInfoArray) {
            List<CCGroupInfo> list = new ArrayList<>();
            for (int i = 0; i < groupInfoArray.length(); i++) {
                JSONObject itemJSONObj = groupInfoArray.optJSONObject(i);
                CCGroupInfo groupInfo = new CCGroupInfo();
                // Each entry must be a JSON object whose groupName is a decimal integer string;
                // for example, "3" becomes 3. A missing or non-numeric name makes Integer.parseInt
                // throw, and a non-object entry leaves itemJSONObj null and fails here.
                groupInfo.setGroupName(Integer.parseInt(itemJSONObj.optString("groupName")));
                JSONArray userIdsArray = itemJSONObj.optJSONArray("userIds");
                // Entries without userIds leave the group's user list unset.
                if (null != userIdsArray) {
                    List<String> userIdsList = new ArrayList<>();
                    for (int j = 0; j < userIdsArray.length(); j++) {
                        // optString turns each element into a string, and the ids keep their array
                        // order.
                        userIdsList.add(userIdsArray.optString(j));
                    }
                    groupInfo.setUserIds(userIdsList);
                }
                list.add(groupInfo);
            }
            groupListInfo.setGroups(list);
        }
        return groupListInfo;
    }

    @Override
    public void onRequestSuccess(Object obj) {
        callback.onSuccess(obj);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        callback.onFailure(code, message);
    }

    @Override
    public boolean onHandleCode(int resultCode, String message, Object body) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
