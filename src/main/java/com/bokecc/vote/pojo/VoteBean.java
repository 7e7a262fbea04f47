/*
 * Holds one vote's settings, its options and the caller's submit state, filled either through
 * setters or from a JSON object. The JSON constructor copies each known key only when it is
 * present, so absent keys keep Java defaults (null strings, 0 ints). It then builds a
 * VoteOptionsDTO for each object in voteOptions and derives isSubmit from whether any option is
 * selected. isShowResult() and isAllowVote() turn the int flags into booleans by comparing them
 * with 1.
 */
package com.bokecc.vote.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票bean
 */
public class VoteBean {
    /**
     * Lists the display fields only: activityId, businessLine, accountId, roomId and isSubmit are
     * left out, and voteOptions prints through each VoteOptionsDTO.toString().
     */
    @Override
    public String toString() {
        return "VoteBean{" +
                "title='" + title + '\'' +
                ", endTime='" + endTime + '\'' +
                ", themeColor=" + themeColor +
                ", showBanner=" + showBanner +
                ", voteForm=" + voteForm +
                ", voteType=" + voteType +
                ", voteLimit=" + voteLimit +
                ", showResult=" + showResult +
                ", voteCount=" + voteCount +
                ", status=" + status +
                ", voteOptions=" + voteOptions +
                ", bannerUrl='" + bannerUrl + '\'' +
                '}';
    }

    private String activityId;
    private String businessLine;
    private String accountId;
    private String roomId;
    private String title;
    private String endTime;
    /**
     * The int fields keep whatever integer the JSON held; only showResult and status get a meaning
     * here, through isShowResult() and isAllowVote().
     */
    private int themeColor;
    private int showBanner;
    private int voteForm;
    private int voteType;
    private int voteLimit;
    private int showResult;
    private int voteCount;
    private int status;
    /**
     * Holds only the array entries that were JSON objects; numbers, strings and other elements are
     * skipped while parsing.
     */
    private List<VoteOptionsDTO> voteOptions;
    private String bannerUrl;

    /**
     * True once any parsed option was selected, or after setSubmit(true).
     */
    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    /**
     * Declared after the methods but still initialized before the constructor body runs, so the
     * true set by the JSON constructor is not reset to false.
     */
    private boolean isSubmit = false;

    public VoteBean() {
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getBusinessLine() {
        return businessLine;
    }

    public void setBusinessLine(String businessLine) {
        this.businessLine = businessLine;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getShowBanner() {
        return showBanner;
    }

    public void setShowBanner(int showBanner) {
        this.showBanner = showBanner;
    }

    public int getVoteForm() {
        return voteForm;
    }

    public void setVoteForm(int voteForm) {
        this.voteForm = voteForm;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getVoteLimit() {
        return voteLimit;
    }

    public void setVoteLimit(int voteLimit) {
        this.voteLimit = voteLimit;
    }

    /**
     * Only the value 1 counts as showing results; for example, 0 or 2 both give false.
     */
    public boolean isShowResult() {
        return showResult == 1;
    }

    public int getShowResult() {
        return showResult;
    }

    public void setShowResult(int showResult) {
        this.showResult = showResult;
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
     * Same rule for status: 1 allows voting, and any other value, including an absent key left at
     * 0, does not.
     */
    public boolean isAllowVote() {
        return status == 1;
    }

    public List<VoteOptionsDTO> getVoteOptions() {
        return voteOptions;
    }

    public void setVoteOptions(List<VoteOptionsDTO> voteOptions) {
        this.voteOptions = voteOptions;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * One vote option as parsed from a JSON object; it has no no-arg constructor, so passing null
     * is the only way to get an instance with all fields at their defaults.
     */
    public static class VoteOptionsDTO {
        @Override
        public String toString() {
            return "VoteOptionsDTO{" +
                    "id=" + id +
                    ", optionUrl='" + optionUrl + '\'' +
                    ", optionDesc='" + optionDesc + '\'' +
                    ", count=" + count +
                    ", probability=" + probability +
                    ", selected=" + selected +
                    '}';
        }

        private int id;
        private String optionUrl;
        private String optionDesc;
        private int count;
        /**
         * Kept as the int that was read; a non-numeric JSON value reads as 0 through optInt.
         */
        private int probability;
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOptionUrl() {
            return optionUrl;
        }

        public void setOptionUrl(String optionUrl) {
            this.optionUrl = optionUrl;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getProbability() {
            return probability;
        }

        public void setProbability(int probability) {
            this.probability = probability;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Each key is read only when it is present; optInt and optBoolean fall back to 0 and false
         * when a value cannot be converted, so for example selected:"yes" leaves selected false.
         */
        public VoteOptionsDTO(JSONObject option) throws JSONException {
            if (option == null) {
                return;
            }

            if (option.has("id")) {
                setId(option.optInt("id"));
            }

            if (option.has("optionUrl")) {
                setOptionUrl(option.optString("optionUrl"));
            }

            if (option.has("optionDesc")) {
                setOptionDesc(option.optString("optionDesc"));
            }

            if (option.has("count")) {
                setCount(option.optInt("count"));
            }

            if (option.has("probability")) {
                setProbability(option.optInt("probability"));
            }

            if (option.has("selected")) {
                setSelected(option.optBoolean("selected"));
            }
        }
    }

    /**
     * A null argument returns early with every field at its default, including a null voteOptions
     * and a false isSubmit.
     */
    public VoteBean(JSONObject vote) throws JSONException {
        if (vote == null) {
            return;
        }

        if (vote.has("activityId")) {
            setActivityId(vote.optString("activityId"));
        }

        if (vote.has("businessLine")) {
            setBusinessLine(vote.optString("businessLine"));
        }

        if (vote.has("accountId")) {
            setAccountId(vote.optString("accountId"));
        }

        if (vote.has("roomId")) {
            setRoomId(vote.optString("roomId"));
        }

        if (vote.has("title")) {
            setTitle(vote.optString("title"));
        }
        if (vote.has("endTime")) {
            setEndTime(vote.optString("endTime"));
        }
        if (vote.has("themeColor")) {
            setThemeColor(vote.optInt("themeColor"));
        }
        if (vote.has("showBanner")) {
            setShowBanner(vote.optInt("showBanner"));
        }
        if (vote.has("voteForm")) {
            setVoteForm(vote.optInt("voteForm"));
        }
        if (vote.has("voteType")) {
            setVoteType(vote.optInt("voteType"));
        }
        if (vote.has("voteLimit")) {
            setVoteLimit(vote.optInt("voteLimit"));
        }
        if (vote.has("showResult")) {
            setShowResult(vote.optInt("showResult"));
        }
        if (vote.has("voteCount")) {
            setVoteCount(vote.optInt("voteCount"));
        }
        if (vote.has("status")) {
            setStatus(vote.optInt("status"));
        }
        if (vote.has("bannerUrl")) {
            setBannerUrl(vote.optString("bannerUrl"));
        }

        if (vote.has("voteOptions")) {
            JSONArray voteOptions = vote.optJSONArray("voteOptions");
            // The list is created before the array check, so a voteOptions key that is present but
            // empty or not an array yields an empty list, while an absent key leaves the field
            // null.
            setVoteOptions(new ArrayList<VoteOptionsDTO>());
            if (voteOptions != null && voteOptions.length() > 0) {
                for (int i = 0; i < voteOptions.length(); i++) {
                    Object option = voteOptions.get(i);
                    if (option instanceof JSONObject) {
                        JSONObject optionJson = (JSONObject) option;
                        VoteOptionsDTO voteOption = new VoteOptionsDTO(optionJson);
                        getVoteOptions().add(voteOption);
                    }
                }
            }
        }

        // Derives isSubmit from the parsed options: selected values false, true, false set it to
        // true, while all false, or no options at all, leave it false.
        if (getVoteOptions() != null) {
            for (int i = 0; i < getVoteOptions().size(); i++) {
                if (getVoteOptions().get(i).isSelected()) {
                    isSubmit = true;
                }
            }
        }
    }
}
