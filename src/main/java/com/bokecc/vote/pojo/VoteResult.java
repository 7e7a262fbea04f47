/*
 * Holds one summary row of a vote, such as its title, times, count and status, built either from a
 * JSON object or through the no-arg constructor and setters. Only keys present in the JSON are
 * copied, so absent ones keep null or 0.
 */
package com.bokecc.vote.pojo;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteResult {
    private String activityId;
    private String title;
    private String endTime;
    /**
     * Kept as the raw int; unlike VoteBean, this class gives no boolean helper for it.
     */
    private int showResult;
    private String createTime;
    private int voteCount;
    private int status;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getShowResult() {
        return showResult;
    }

    public void setShowResult(int showResult) {
        this.showResult = showResult;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A null argument leaves every field at its default; optInt yields 0 for a value that is not a
     * number, so for example status:"open" reads as 0.
     */
    public VoteResult(JSONObject voteHis) throws JSONException {
        if (voteHis == null) {
            return;
        }

        if (voteHis.has("activityId")) {
            setActivityId(voteHis.optString("activityId"));
        }

        if (voteHis.has("title")) {
            setTitle(voteHis.optString("title"));
        }

        if (voteHis.has("endTime")) {
            setEndTime(voteHis.optString("endTime"));
        }

        if (voteHis.has("showResult")) {
            setShowResult(voteHis.optInt("showResult"));
        }

        if (voteHis.has("createTime")) {
            setCreateTime(voteHis.optString("createTime"));
        }

        if (voteHis.has("voteCount")) {
            setVoteCount(voteHis.optInt("voteCount"));
        }

        if (voteHis.has("status")) {
            setStatus(voteHis.optInt("status"));
        }
    }

    /**
     * Leaves every field unset, for filling through the setters.
     */
    public VoteResult() {
    }
}
