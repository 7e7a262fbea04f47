/*
 * Holds one user's red-packet claim history read from a JSON object: a record count, the total
 * amount as text, the user's name, id and image link, and a list of RecordsDTO entries, one per
 * claim. The outer JSON constructor copies each summary key when it is present. It then turns each
 * object element of the records array into a RecordsDTO through that class's own JSON constructor.
 * Fields missing from the JSON keep Java defaults, setters allow the beans to be filled by hand,
 * and both toString methods consult PatchProxy first.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 用户中奖记录列表信息bean
 */
public class UserRecordBean {
    /**
     * Static hook read only by the outer toString and passed to PatchProxy.proxy; nothing in this
     * file assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @description: 领取记录总条数
     */
    private long total;
    /**
     * @description: 领取总金额
     */
    private String totalPrice;

    /**
     * Filled only from the key spelled heardUrl, exactly as written here, so JSON using any other
     * spelling leaves this field null.
     */
    private String heardUrl;
    /**
     * @description: 领取记录列表
     */
    private List<RecordsDTO> records;

    /**
     * @description: 用户昵称
     */
    private String userName;
    /**
     * @description: 用户的userid
     */
    private String userId;

    /**
     * All fields stay at their defaults, and records stays null until setRecords is called.
     */
    public UserRecordBean() {}

    public String getHeardUrl() {
        return heardUrl;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it are seen by this bean
     * and by toString.
     */
    public List<RecordsDTO> getRecords() {
        return records;
    }

    /**
     * The count comes straight from the JSON and is never checked against records.size(). The two
     * can differ, for example when non-object elements of the array were skipped.
     */
    public long getTotal() {
        return total;
    }

    /**
     * Kept as text, unlike the long winPrice of each record; a numeric JSON value such as 1500
     * reaches this field as the string "1500" through optString.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setHeardUrl(String heardUrl) {
        this.heardUrl = heardUrl;
    }

    /**
     * Stores the reference as given, with no copy and no null check.
     */
    public void setRecords(List<RecordsDTO> records) {
        this.records = records;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Asks PatchProxy for a result first and returns it when isSupported is true; otherwise
        // the text below is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only total, totalPrice and records are printed, under the label UserRecord; userName,
        // userId and heardUrl do not appear in this text.
        return "UserRecord{" +
                "total=" + total +
                ", totalPrice='" + totalPrice + '\'' +
                ", records=" + records +
                '}';
    }

    /**
     * Null input keeps every default. The five summary keys are each copied only when present, and
     * totalPrice is read with optString, so it stays text whatever JSON type it had.
     */
    public UserRecordBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("total")) {
            this.total = jsonObject.optLong("total");
        }
        if (jsonObject.has("totalPrice")) {
            this.totalPrice = jsonObject.optString("totalPrice");
        }
        if (jsonObject.has("userName")) {
            this.userName = jsonObject.optString("userName");
        }
        if (jsonObject.has("userId")) {
            this.userId = jsonObject.optString("userId");
        }
        if (jsonObject.has("heardUrl")) {
            this.heardUrl = jsonObject.optString("heardUrl");
        }

        // When the records key exists the list is created even if its value is not an array:
        // optJSONArray then returns null and the list stays empty.
        if (jsonObject.has("records")) {
            JSONArray jsonArray = jsonObject.optJSONArray("records");
            this.records = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i ++) {
                    // JSONArray.get declares JSONException, the checked exception this constructor
                    // declares; the loop keeps the index below length.
                    Object object = jsonArray.get(i);
                    // Non-object elements are skipped, so [{...}, null, {...}] yields two records
                    // in their original order.
                    if(object instanceof JSONObject) {
                        JSONObject childObj = (JSONObject) object;
                        RecordsDTO obj = new RecordsDTO(childObj);
                        this.records.add(obj);
                    }
                }
            }
        }
    }

    /**
     * @description: 单条领取记录
     */
    public static class RecordsDTO {
        /**
         * Static hook of the nested class, read only by RecordsDTO.toString.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * @description: 领取微信OpenId
         */
        private String wxOpenId;
        /**
         * @description: 红包活动名称
         */
        private String redName;
        /**
         * @description: 领取微信昵称
         */
        private String wxOpenName;
        /**
         * @description: 领取用户id
         */
        private String userId;
        /**
         * @description: 领取用户昵称
         */
        private String userName;
        /**
         * @description: 领取的红包金额
         */
        private long winPrice;
        /**
         * @description: 领取时间
         */
        private String winTime;
        /**
         * @description: 红包类型
         */
        private int redType;
        /**
         * @description: 红包种类
         */
        private int redKind;
        /**
         * @description: 红包发放时间
         */
        private String redSendTime;
        /**
         * @description: 用户头像
         */
        private String headUrl;

        /**
         * Strings start null and numbers 0 until the setters fill them.
         */
        public RecordsDTO() {}

        public String getHeadUrl() {
            return headUrl;
        }

        public int getRedKind() {
            return redKind;
        }

        public String getRedName() {
            return redName;
        }

        public String getRedSendTime() {
            return redSendTime;
        }

        public int getRedType() {
            return redType;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public long getWinPrice() {
            return winPrice;
        }

        public String getWinTime() {
            return winTime;
        }

        public String getWxOpenId() {
            return wxOpenId;
        }

        public String getWxOpenName() {
            return wxOpenName;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setRedKind(int redKind) {
            this.redKind = redKind;
        }

        public void setRedName(String redName) {
            this.redName = redName;
        }

        public void setRedSendTime(String redSendTime) {
            this.redSendTime = redSendTime;
        }

        public void setRedType(int redType) {
            this.redType = redType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWinPrice(long winPrice) {
            this.winPrice = winPrice;
        }

        public void setWinTime(String winTime) {
            this.winTime = winTime;
        }

        public void setWxOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
        }

        public void setWxOpenName(String wxOpenName) {
            this.wxOpenName = wxOpenName;
        }

        @Override
        public String toString() {
            // Same proxy-first step as the outer toString, using this class's own hook and
            // constant.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // All eleven fields are printed in declaration order, with strings in single quotes,
            // so a null string shows as 'null'.
            return "RecordsDTO{" +
                    "wxOpenId='" + wxOpenId + '\'' +
                    ", redName='" + redName + '\'' +
                    ", wxOpenName='" + wxOpenName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", winPrice=" + winPrice +
                    ", winTime='" + winTime + '\'' +
                    ", redType=" + redType +
                    ", redKind=" + redKind +
                    ", redSendTime='" + redSendTime + '\'' +
                    ", headUrl='" + headUrl + '\'' +
                    '}';
        }

        /**
         * Null input leaves all eleven fields at their defaults. Each key is read only when
         * present. winPrice goes through optLong, so "winPrice":"88" yields 88, while the string
         * fields use optString, which turns a numeric value into its text form.
         */
        public RecordsDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.has("wxOpenId")) {
                this.wxOpenId = jsonObject.optString("wxOpenId");
            }
            if (jsonObject.has("redName")) {
                this.redName = jsonObject.optString("redName");
            }
            if (jsonObject.has("wxOpenName")) {
                this.wxOpenName = jsonObject.optString("wxOpenName");
            }
            if (jsonObject.has("userId")) {
                this.userId = jsonObject.optString("userId");
            }
            if (jsonObject.has("userName")) {
                this.userName = jsonObject.optString("userName");
            }
            if (jsonObject.has("winPrice")) {
                this.winPrice = jsonObject.optLong("winPrice");
            }
            if (jsonObject.has("winTime")) {
                this.winTime = jsonObject.optString("winTime");
            }
            if (jsonObject.has("redType")) {
                this.redType = jsonObject.optInt("redType");
            }
            if (jsonObject.has("redKind")) {
                this.redKind = jsonObject.optInt("redKind");
            }
            if (jsonObject.has("redSendTime")) {
                this.redSendTime = jsonObject.optString("redSendTime");
            }
            // This field is read from the key headUrl, while the outer bean reads the key
            // heardUrl, so the two are filled from different keys.
            if (jsonObject.has("headUrl")) {
                this.headUrl = jsonObject.optString("headUrl");
            }
        }
    }
}
