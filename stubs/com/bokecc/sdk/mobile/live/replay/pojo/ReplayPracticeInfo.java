// Stand-in for the CC live SDK's replay practice (com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo):
// a practice with its statistics and ranking.
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReplayPracticeInfo {

    public static class ReplayPracticeInfoBase {
        private final String id;
        private final String content;
        private final int time;

        public ReplayPracticeInfoBase(JSONObject json) {
            id = json.optString("id");
            content = json.optString("content");
            time = json.optInt("time");
        }

        ReplayPracticeInfoBase(String id, String content, int time) {
            this.id = id;
            this.content = content;
            this.time = time;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getTime() {
            return time;
        }
    }

    private ReplayPracticeInfoBase base;
    private PracticeStatisInfo statisInfo;
    private PracticeRankInfo rankInfo;

    public static ArrayList<ReplayPracticeInfo> toReplayPracticeList(List<ReplayStaticPracticeMsg> entries) {
        ArrayList<ReplayPracticeInfo> list = new ArrayList<>();
        if (entries == null) return list;
        for (ReplayStaticPracticeMsg e : entries) {
            ReplayPracticeInfo info = new ReplayPracticeInfo();
            info.base = new ReplayPracticeInfoBase(e.id, e.content, e.time);
            list.add(info);
        }
        return list;
    }

    public void setReplayPracticeInfoBase(ReplayPracticeInfoBase base) {
        this.base = base;
    }

    public void setStatisInfo(PracticeStatisInfo statisInfo) {
        this.statisInfo = statisInfo;
    }

    public void setRankInfo(PracticeRankInfo rankInfo) {
        this.rankInfo = rankInfo;
    }

}
