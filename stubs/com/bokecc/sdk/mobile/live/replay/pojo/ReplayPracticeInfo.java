// Stand-in for the CC live SDK's replay practice (com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo):
// one entry per recorded practice. Its callers fill it in and hand it on; nothing in this build reads
// a value back, so it keeps nothing.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReplayPracticeInfo {

    public static class ReplayPracticeInfoBase {
        public ReplayPracticeInfoBase(JSONObject json) {
        }
    }

    public static ArrayList<ReplayPracticeInfo> toReplayPracticeList(List<ReplayStaticPracticeMsg> entries) {
        ArrayList<ReplayPracticeInfo> list = new ArrayList<>();
        if (entries == null) return list;
        for (int i = 0; i < entries.size(); i++) {
            list.add(new ReplayPracticeInfo());
        }
        return list;
    }

    public void setReplayPracticeInfoBase(ReplayPracticeInfoBase base) {
    }

    public void setStatisInfo(PracticeStatisInfo statisInfo) {
    }

    public void setRankInfo(PracticeRankInfo rankInfo) {
    }
}
