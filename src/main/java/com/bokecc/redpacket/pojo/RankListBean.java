/*
 * Holds a red-packet ranking result read from a JSON object: a summary of amount, prompt text,
 * user id and kind, plus a list of RecordsDTO entries, one per claim. The outer JSON constructor
 * copies each known key only when it is present. It then builds one RecordsDTO from each object
 * element of the records array through that class's own JSON constructor. Keys that are absent
 * leave Java defaults (0 or null). The no-argument constructors and setters let the same beans be
 * filled by hand, and both toString methods consult PatchProxy before building their own text.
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
 * 红包排行榜数据bean
 */
public class RankListBean {
    /**
     * Shared static hook that toString reads on every call and hands to PatchProxy.proxy; nothing
     * in this file assigns it, so its value comes only from code outside this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @description: 幸运用户总领取红包金额
     */
    private long totalPrice;
    /**
     * @description: 幸运用户提示信息
     */
    private String win;
    /**
     * @description: 幸运用户id
     */
    private String userId;
    /**
     * @description: 红包种类
     */
    private int redKind;
    /**
     * @description: 红包领取详细数据
     */
    private List<RecordsDTO> records;

    /**
     * Leaves every field at its default, including records as null, so code calling getRecords on
     * such a bean must handle null.
     */
    public RankListBean() {}

    /**
     * Returns the stored list itself rather than a copy, so additions or removals made by the
     * caller change this bean's contents.
     */
    public List<RecordsDTO> getRecords() {
        return records;
    }

    public int getRedKind() {
        return redKind;
    }

    /**
     * Gives 0 both when the JSON held zero and when the totalPrice key was absent, since the
     * constructor does not record which case occurred.
     */
    public long getTotalPrice() {
        return totalPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getWin() {
        return win;
    }

    /**
     * Stores the given reference without copying; a null list is accepted and later returned as
     * null by getRecords.
     */
    public void setRecords(List<RecordsDTO> records) {
        this.records = records;
    }

    public void setRedKind(int redKind) {
        this.redKind = redKind;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWin(String win) {
        this.win = win;
    }

    @Override
    public String toString() {
        // Asks PatchProxy for a result first; only when isSupported is false does the method build
        // its own text. Each toString in these files passes a different integer constant here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The records part is printed through List.toString, which calls RecordsDTO.toString for
        // each entry and so runs that class's own proxy check per element; a null list prints as
        // null.
        return "RankListBean{" +
                "totalPrice=" + totalPrice +
                ", win='" + win + '\'' +
                ", userId='" + userId + '\'' +
                ", redKind=" + redKind +
                ", records=" + records +
                '}';
    }

    /**
     * A null argument returns at once, leaving the same state as the no-argument constructor. Each
     * key is guarded by has(), and present values go through optLong, optString or optInt, which
     * convert compatible values instead of throwing; for example "totalPrice":"500" yields 500,
     * while a non-numeric value yields 0.
     */
    public RankListBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("totalPrice")) {
            this.totalPrice = jsonObject.optLong("totalPrice");
        }
        if (jsonObject.has("win")) {
            this.win = jsonObject.optString("win");
        }
        if (jsonObject.has("userId")) {
            this.userId = jsonObject.optString("userId");
        }
        if (jsonObject.has("redKind")) {
            this.redKind = jsonObject.optInt("redKind");
        }
        // Once the records key exists the list becomes non-null, possibly empty. If the value is
        // not an array, optJSONArray returns null and the loop below is skipped, which leaves an
        // empty list.
        if (jsonObject.has("records")) {
            JSONArray jsonArray = jsonObject.optJSONArray("records");
            this.records = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i ++) {
                    // JSONArray.get declares the checked JSONException that this constructor
                    // passes on; the loop keeps the index below length.
                    Object object = jsonArray.get(i);
                    // Elements that are not objects, such as numbers or JSON null, are skipped, so
                    // the list can be shorter than the array: [{...}, 5, {...}] yields two entries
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
     * @description: 排行榜领取红包数据
     */
    public static class RecordsDTO {
        /**
         * Static hook of the nested class, separate from the outer one and read only by
         * RecordsDTO.toString.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * @description: 用户ID
         */
        private String userId;
        /**
         * @description: 领取成功时昵称
         */
        private String userName;
        /**
         * @description: 领取红包的金额
         */
        private long winPrice;
        /**
         * @description: 领取成功时头像链接
         */
        private String headUrl;
        /**
         * @description: 领取成功时间
         */
        private String winTime;
        /**
         * @description: 红包种类
         */
        private int redKind;
        /**
         * @description: 红包类型
         */
        private int redType;
        /**
         * @description: 红包名称
         */
        private String redName;
        /**
         * @description: 红包发放时间
         */
        private String redSendTime;
        /**
         * @description: 后台返回的红包id
         */
        private String redActivityId;

        /**
         * All fields stay at their defaults: strings null and numbers 0.
         */
        public RecordsDTO() {}

        public String getHeadUrl() {
            return headUrl;
        }

        public String getRedActivityId() {
            return redActivityId;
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

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setRedActivityId(String redActivityId) {
            this.redActivityId = redActivityId;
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

        @Override
        public String toString() {
            // Same proxy-first pattern as the outer toString, but with this class's own hook and
            // its own constant.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "RecordsDTO{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", winPrice=" + winPrice +
                    ", headUrl='" + headUrl + '\'' +
                    ", winTime='" + winTime + '\'' +
                    ", redKind=" + redKind +
                    ", redType=" + redType +
                    ", redName='" + redName + '\'' +
                    ", redSendTime='" + redSendTime + '\'' +
                    ", redActivityId='" + redActivityId + '\'' +
                    '}';
        }

        /**
         * Null input leaves every field at its default. Each of the ten keys is copied only when
         * present, so a record without winPrice keeps 0 rather than failing, and the opt getters
         * coerce values, so "redType":"2" becomes 2.
         */
        public RecordsDTO(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null) {
                return;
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
            if (jsonObject.has("headUrl")) {
                this.headUrl = jsonObject.optString("headUrl");
            }
            if (jsonObject.has("winTime")) {
                this.winTime = jsonObject.optString("winTime");
            }
            if (jsonObject.has("redKind")) {
                this.redKind = jsonObject.optInt("redKind");
            }
            if (jsonObject.has("redType")) {
                this.redType = jsonObject.optInt("redType");
            }
            if (jsonObject.has("redName")) {
                this.redName = jsonObject.optString("redName");
            }
            if (jsonObject.has("redSendTime")) {
                this.redSendTime = jsonObject.optString("redSendTime");
            }
            if (jsonObject.has("redActivityId")) {
                this.redActivityId = jsonObject.optString("redActivityId");
            }
        }
    }
}
