/*
 * Builds a list of replay practice entries from the "practiceInfo" JSON array, one entry per
 * element, kept in array order. Without that key the list stays empty. setList can later replace
 * the whole list.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放练习实体类
 */

public class CCReplayPracticeList {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ReplayPracticeInfo> list = new ArrayList<ReplayPracticeInfo>();

    public List<ReplayPracticeInfo> getList() {
        return list;
    }

    public void setList(List<ReplayPracticeInfo> list) {
        this.list = list;
    }

    public CCReplayPracticeList(JSONObject object) throws JSONException {
        if (object.has("practiceInfo")) {
            // getJSONArray throws JSONException when the value is not an array, which stops
            // construction. The opt methods used below do not throw.
            JSONArray practiceInfoArray = object.getJSONArray("practiceInfo");
            for (int i = 0; i < practiceInfoArray.length(); i++) {
                ReplayPracticeInfo practiceInfo = new ReplayPracticeInfo();
                // Each element must be a JSON object, or getJSONObject throws JSONException.
                JSONObject practiceObj = practiceInfoArray.getJSONObject(i);
                // A missing "statistic", "rank" or "base" object makes optJSONObject return null,
                // and that null is passed on. Each entry still gets all three sub-objects built.
                JSONObject statisticObj = practiceObj.optJSONObject("statistic");
                practiceInfo.setStatisInfo(new PracticeStatisInfo(statisticObj));
                JSONObject rankObj = practiceObj.optJSONObject("rank");
                practiceInfo.setRankInfo(new PracticeRankInfo(rankObj));
                JSONObject baseObj = practiceObj.optJSONObject("base");
                practiceInfo.setReplayPracticeInfoBase(new ReplayPracticeInfo.ReplayPracticeInfoBase(baseObj));
                list.add(practiceInfo);
            }
        }
    }
}
