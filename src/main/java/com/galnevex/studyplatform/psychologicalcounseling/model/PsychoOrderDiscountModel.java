/*
 * Describes one coupon for a counselling order as a mutable bean whose setters store values
 * unchanged and whose getters return them. Amounts are ints, the time values are longs, and
 * isSelect is a per-instance selection flag that starts false. toString builds a one-line summary
 * of most fields.
 */
package com.galnevex.studyplatform.psychologicalcounseling.model;

import com.galnevex.studyplatform.model.AbstractModel;

public class PsychoOrderDiscountModel extends AbstractModel{

    private int id;

    private String couponName;

    // 优惠券类型
    private int couponMode;

    // 优惠券等级
    private String couponLevel;

    private String couponDesc;

    // 状态
    private int couponState;

    // 优惠金额
    private int couponFee;

    // 最低消费金额
    private int lowestFee;

    // 套餐id
    private int packId;

    /**
     * couponFee and lowestFee are never compared here. Whether an order reaches lowestFee before
     * couponFee applies is left to whoever reads them.
     */
    private int studentId;

    /**
     * createTimeExt, updateTimeExt and endDateExt are longs with no unit defined here. They read 0
     * until set, and nothing checks that endDateExt falls after createTimeExt.
     */
    private long createTimeExt;
    private long updateTimeExt;
    private long endDateExt;

    /**
     * acceptDate is another long stored as given; it defaults to 0.
     */
    private long acceptDate;

    /**
     * By JavaBeans naming, the accessors isSelect and setSelect expose a boolean property called
     * select, not isSelect.
     */
    private boolean isSelect = false;

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return this.id;
    }

    public void setCouponName(String couponName){
        this.couponName = couponName;
    }

    public String getCouponName(){
        return this.couponName;
    }

    public void setCouponFee(int couponFee){
        this.couponFee = couponFee;
    }

    public int getCouponFee(){
        return this.couponFee;
    }

    public void setLowestFee(int lowestFee){
        this.lowestFee = lowestFee;
    }

    public int getLowestFee(){
        return this.lowestFee;
    }

    public void setPackId(int packId){
        this.packId = packId;
    }

    public int getPackId(){
        return this.packId;
    }

    public void setStudentId(int studentId){
        this.studentId = studentId;
    }

    public int getStudentId(){
        return this.studentId;
    }

    public void setCouponMode(int couponMode){
        this.couponMode = couponMode;
    }

    public int getCouponMode(){
        return this.couponMode;
    }

    public void setCouponLevel(String couponLevel){
        this.couponLevel = couponLevel;
    }

    public String getCouponLevel(){
        return this.couponLevel;
    }

    public void setCreateTimeExt(long createTimeExt){
        this.createTimeExt = createTimeExt;
    }

    public long getCreateTimeExt(){
        return this.createTimeExt;
    }

    public void setUpdateTimeExt(long updateTimeExt){
        this.updateTimeExt = updateTimeExt;
    }

    public long getUpdateTimeExt(){
        return this.updateTimeExt;
    }

    public void setEndDateExt(long endDateExt){
        this.endDateExt = endDateExt;
    }

    public long getEndDateExt(){
        return this.endDateExt;
    }

    public void setAcceptDate(long acceptDate){
        this.acceptDate = acceptDate;
    }

    public long getAcceptDate(){
        return this.acceptDate;
    }

    /**
     * Lists every field except couponDesc, couponState and isSelect. For example, a fresh instance
     * with only id 5 set prints "PsychoOrderDiscountModel{id=5, couponName='null', couponFee=0,
     * ...", and a null couponLevel shows as 'null' in quotes the same way.
     */
    @Override
    public String toString() {
        return "PsychoOrderDiscountModel{" +
                "id=" + id +
                ", couponName='" + couponName + '\'' +
                ", couponFee=" + couponFee +
                ", lowestFee=" + lowestFee +
                ", packId=" + packId +
                ", studentId=" + studentId +
                ", couponMode=" + couponMode +
                ", couponLevel='" + couponLevel + '\'' +
                ", createTimeExt=" + createTimeExt +
                ", updateTimeExt=" + updateTimeExt +
                ", endDateExt=" + endDateExt +
                ", acceptDate=" + acceptDate +
                '}';
    }
}
