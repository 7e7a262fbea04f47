/*
 * Describes one red packet as delivered in a JSON object: identifiers and name, amounts, counts,
 * timing values, behaviour settings and the server's current time. The JSON constructor reads each
 * of the nineteen known keys only when it is present and otherwise keeps the Java default, so a
 * partial object gives a partly filled bean without any error. The no-argument constructor and
 * setters let the same bean be built or changed by hand, and toString consults PatchProxy before
 * producing a field dump.
 */
package com.bokecc.redpacket.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包数据bean
 */
public class RedPacketBean {
    /**
     * Static hook that toString reads and passes to PatchProxy.proxy; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @description: 订单号
     */
    private String orderNo;

    /**
     * @description: 红包活动ID
     */
    private String redActivityId;

    /**
     * @description: 红包活动名称
     */
    private String redName;

    /**
     * @description: 红包发放时间
     */
    private String redSendTime;

    /**
     * @description: 红包金额
     */
    private long redPrice;

    /**
     * @description: 红包类型
     */
    private int redType;

    /**
     * @description: 红包种类
     */
    private int redKind;


    /**
     * @description: 红包收益
     */
    private long redReceive;

    /**
     * @description: 红包数量
     */
    private int redNumber;

    /**
     * @description: 有效时间
     */
    private int redExpireTime;

    /**
     * @description: 红包持续时长
     */
    private long redDuration;

    /**
     * @description: 红包前端描述
     */
    private String redDesc;

    /**
     * @description: 单次领取概率
     */
    private int redProbability;

    /**
     * @description: 红包速度
     */
    private int redSpeed;

    /**
     * @description: 最小红包价值
     */
    private long redMinPrice;

    /**
     * @description: 红包状态
     */
    private int redStatus;

    /**
     * @description: 红包中奖次数
     */
    private int redWinTimes;

    /**
     * @description: 是否自动关闭
     */
    private int redAutoClose;

    /**
     * @description: 服务器当前时间
     */
    private long serverTime;

    /**
     * All numeric fields start at 0 and all strings at null; only the setters change them
     * afterwards.
     */
    public RedPacketBean() {}

    public String getOrderNo() {
        return orderNo;
    }

    public String getRedActivityId() {
        return redActivityId;
    }

    public int getRedAutoClose() {
        return redAutoClose;
    }

    public String getRedDesc() {
        return redDesc;
    }

    public long getRedDuration() {
        return redDuration;
    }

    public int getRedExpireTime() {
        return redExpireTime;
    }

    public int getRedKind() {
        return redKind;
    }

    public long getRedMinPrice() {
        return redMinPrice;
    }

    public String getRedName() {
        return redName;
    }

    public int getRedNumber() {
        return redNumber;
    }

    /**
     * Returns the raw long from the JSON, or 0 when redPrice was absent; the bean does not record
     * which of the two happened.
     */
    public long getRedPrice() {
        return redPrice;
    }

    public int getRedProbability() {
        return redProbability;
    }

    public long getRedReceive() {
        return redReceive;
    }

    public String getRedSendTime() {
        return redSendTime;
    }

    public int getRedSpeed() {
        return redSpeed;
    }

    /**
     * A value of 0 is also what remains when redStatus was missing, so this getter alone cannot
     * tell an absent status from a zero one.
     */
    public int getRedStatus() {
        return redStatus;
    }

    public int getRedType() {
        return redType;
    }

    public int getRedWinTimes() {
        return redWinTimes;
    }

    /**
     * Returned exactly as copied from the JSON, or 0 when absent; no unit conversion or comparison
     * with the device clock happens in this class.
     */
    public long getServerTime() {
        return serverTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRedActivityId(String redActivityId) {
        this.redActivityId = redActivityId;
    }

    public void setRedAutoClose(int redAutoClose) {
        this.redAutoClose = redAutoClose;
    }

    public void setRedDesc(String redDesc) {
        this.redDesc = redDesc;
    }

    public void setRedDuration(long redDuration) {
        this.redDuration = redDuration;
    }

    public void setRedExpireTime(int redExpireTime) {
        this.redExpireTime = redExpireTime;
    }

    public void setRedKind(int redKind) {
        this.redKind = redKind;
    }

    public void setRedMinPrice(long redMinPrice) {
        this.redMinPrice = redMinPrice;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public void setRedNumber(int redNumber) {
        this.redNumber = redNumber;
    }

    public void setRedPrice(long redPrice) {
        this.redPrice = redPrice;
    }

    public void setRedProbability(int redProbability) {
        this.redProbability = redProbability;
    }

    public void setRedReceive(long redReceive) {
        this.redReceive = redReceive;
    }

    public void setRedSendTime(String redSendTime) {
        this.redSendTime = redSendTime;
    }

    public void setRedSpeed(int redSpeed) {
        this.redSpeed = redSpeed;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }

    public void setRedType(int redType) {
        this.redType = redType;
    }

    public void setRedWinTimes(int redWinTimes) {
        this.redWinTimes = redWinTimes;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public String toString() {
        // Asks PatchProxy for a result first and returns it when isSupported is true; otherwise it
        // falls through to the field dump below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Prints all nineteen fields in declaration order. String values are wrapped in single
        // quotes, so a null string shows as 'null' and looks the same as the text null.
        return "RedPacketBean{" +
                "orderNo='" + orderNo + '\'' +
                ", redActivityId='" + redActivityId + '\'' +
                ", redName='" + redName + '\'' +
                ", redSendTime='" + redSendTime + '\'' +
                ", redPrice=" + redPrice +
                ", redType=" + redType +
                ", redKind=" + redKind +
                ", redReceive=" + redReceive +
                ", redNumber=" + redNumber +
                ", redExpireTime=" + redExpireTime +
                ", redDuration=" + redDuration +
                ", redDesc='" + redDesc + '\'' +
                ", redProbability=" + redProbability +
                ", redSpeed=" + redSpeed +
                ", redMinPrice=" + redMinPrice +
                ", redStatus=" + redStatus +
                ", redWinTimes=" + redWinTimes +
                ", redAutoClose=" + redAutoClose +
                ", serverTime=" + serverTime +
                '}';
    }

    /**
     * Null input returns immediately with all defaults. Every has() check guards one field only,
     * so a missing key never affects the others. optInt and optLong coerce compatible values, so
     * "redNumber":"10" gives 10, and a non-numeric value gives 0 rather than an exception.
     */
    public RedPacketBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        if (jsonObject.has("orderNo")) {
            this.orderNo = jsonObject.optString("orderNo");
        }
        if (jsonObject.has("redActivityId")) {
            this.redActivityId = jsonObject.optString("redActivityId");
        }
        if (jsonObject.has("redName")) {
            this.redName = jsonObject.optString("redName");
        }
        if (jsonObject.has("redSendTime")) {
            this.redSendTime = jsonObject.optString("redSendTime");
        }
        if (jsonObject.has("redPrice")) {
            this.redPrice = jsonObject.optLong("redPrice");
        }
        if (jsonObject.has("redType")) {
            this.redType = jsonObject.optInt("redType");
        }
        if (jsonObject.has("redKind")) {
            this.redKind = jsonObject.optInt("redKind");
        }
        if (jsonObject.has("redReceive")) {
            this.redReceive = jsonObject.optLong("redReceive");
        }
        if (jsonObject.has("redNumber")) {
            this.redNumber = jsonObject.optInt("redNumber");
        }
        if (jsonObject.has("redExpireTime")) {
            this.redExpireTime = jsonObject.optInt("redExpireTime");
        }
        if (jsonObject.has("redDuration")) {
            this.redDuration = jsonObject.optLong("redDuration");
        }
        if (jsonObject.has("redDesc")) {
            this.redDesc = jsonObject.optString("redDesc");
        }
        if (jsonObject.has("redProbability")) {
            this.redProbability = jsonObject.optInt("redProbability");
        }
        if (jsonObject.has("redSpeed")) {
            this.redSpeed = jsonObject.optInt("redSpeed");
        }
        if (jsonObject.has("redMinPrice")) {
            this.redMinPrice = jsonObject.optLong("redMinPrice");
        }
        if (jsonObject.has("redStatus")) {
            this.redStatus = jsonObject.optInt("redStatus");
        }
        if (jsonObject.has("redWinTimes")) {
            this.redWinTimes = jsonObject.optInt("redWinTimes");
        }
        if (jsonObject.has("redAutoClose")) {
            this.redAutoClose = jsonObject.optInt("redAutoClose");
        }
        // serverTime is the last key read and is copied as-is, with 0 left in place when the key
        // is absent.
        if (jsonObject.has("serverTime")) {
            this.serverTime = jsonObject.optLong("serverTime");
        }
    }
}
