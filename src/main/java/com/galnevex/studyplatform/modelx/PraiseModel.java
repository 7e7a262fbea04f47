/*
 * Holds one coupon record for a student and a pack as a serializable bean with timestamps, fee and
 * display fields. Most accessors store and return values unchanged. Only getLowestFee derives a
 * value, turning the stored float into formatted text, or into null when it is zero.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PraiseModel implements Serializable {
    private String id;
    private String packId;
    private String studentId;
    /**
     * The timestamps are boxed Longs and stay null until they are set.
     */
    private Long createTimeExt;
    private Long endDateExt;
    private Long useTimeExt;
    private String couponNo;
    /**
     * couponFee is an int kept apart from the text couponFeeExt; neither setter updates the other.
     */
    private int couponFee;
    private String couponFeeExt;
    private String couponName;
    /**
     * Stored as a float but read back as a String through getLowestFee, so the getter and setter
     * types differ.
     */
    private float lowestFee;
    private String couponMode;
    private Boolean courseType; // 学习卷:  false爆款课送的优惠卷，应该显示记录  true 默认是可用与所有课程的优惠卷

    public String getCouponMode() {
        return couponMode;
    }

    public void setCouponMode(String couponMode) {
        this.couponMode = couponMode;
    }

    /**
     * Returns null, not "0", when the value equals zero, so callers can treat a zero minimum as
     * absent. Otherwise DecimalFormat drops trailing zeros and keeps at most three decimals, using
     * half-even rounding. For example, 12.5 gives "12.5", 30 gives "30" and 9.87654 gives "9.877".
     */
    public String getLowestFee() {
        if (lowestFee == 0.0) {
            return null;
        }
        return new DecimalFormat("##.###").format(lowestFee);
    }

    public void setLowestFee(float lowestFee) {
        this.lowestFee = lowestFee;
    }

    public Boolean getCourseType() {
        return courseType;
    }

    public void setCourseType(Boolean courseType) {
        this.courseType = courseType;
    }

    public int getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(int couponFee) {
        this.couponFee = couponFee;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public Long getCreateTimeExt() {
        return createTimeExt;
    }

    public void setCreateTimeExt(Long createTimeExt) {
        this.createTimeExt = createTimeExt;
    }

    public Long getEndDateExt() {
        return endDateExt;
    }

    public void setEndDateExt(Long endDateExt) {
        this.endDateExt = endDateExt;
    }

    public Long getUseTimeExt() {
        return useTimeExt;
    }

    public void setUseTimeExt(Long useTimeExt) {
        this.useTimeExt = useTimeExt;
    }

    public String getCouponFeeExt() {
        return couponFeeExt;
    }

    public void setCouponFeeExt(String couponFeeExt) {
        this.couponFeeExt = couponFeeExt;
    }
}
