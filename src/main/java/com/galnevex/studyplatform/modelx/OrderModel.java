/*
 * Carries one order's data as a mutable bean: pack and package identity, order state, fees, coupon
 * details, picture links and a few display counters. Each field is read and written only through
 * its own getter and setter. There are no checks, conversions or links between fields, so whatever
 * a caller sets is returned as is. It extends AbstractModel, and every field other than packId
 * starts at its Java default until a setter runs.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

public class OrderModel extends AbstractModel {
    /**
     * Kept as a binary float, so a value such as 0.1 is held only approximately; round it before
     * showing or comparing it.
     */
    private float balance;//快捷抵扣余额
    private int bugState; //1还没有购买 0购买
    /**
     * Starts at "-1" rather than null, so an order whose pack was never set still returns "-1"
     * from getPackId.
     */
    private String packId = "-1";
    /**
     * Boxed Integer, so it stays null until set; unboxing it into an int before then throws
     * NullPointerException.
     */
    private Integer packageType; //0学习包 1延期包
    private String orderState; //0 订单已经完成（支付成功可学习） 1订单完成
    private String packageName; //学习包名称
    /**
     * Boxed Long that stays null until set, unlike the primitive counters, which default to 0.
     */
    private Long createTimeExt;
    /**
     * The three fee fields are plain text; nothing here checks or parses them, so any arithmetic
     * must parse them first.
     */
    private String orderFee; //订单金额
    private String jmFee; //减免金额
    private String realFee; //实付金额
    private String orderNo; //订单编号
    private String diagramUrlExt; //课图
    private String name; //套餐名称
    private String deadline;
    private String orderId; //订单id
    private int number; //关注比数
    /**
     * The accessors are named isParent and setParent, so bean tools see a property called parent,
     * not isParent.
     */
    private boolean isParent;
    private String couponId; //课券id
    private String apppackSmallUrlExt;//小课图
    private String apppackBigUrlExt;//大课图

    /**
     * Coupon number and name sit beside couponId, but the class does not keep the three in step;
     * each setter changes only its own field.
     */
    private String couponNo;//课券号码
    private String couponName;//课券名称

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getApppackSmallUrlExt() {
        return apppackSmallUrlExt;
    }

    public void setApppackSmallUrlExt(String apppackSmallUrlExt) {
        this.apppackSmallUrlExt = apppackSmallUrlExt;
    }

    public String getApppackBigUrlExt() {
        return apppackBigUrlExt;
    }

    public void setApppackBigUrlExt(String apppackBigUrlExt) {
        this.apppackBigUrlExt = apppackBigUrlExt;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getBugState() {
        return bugState;
    }

    public void setBugState(int bugState) {
        this.bugState = bugState;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Long getCreateTimeExt() {
        return createTimeExt;
    }

    public void setCreateTimeExt(Long createTimeExt) {
        this.createTimeExt = createTimeExt;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public String getJmFee() {
        return jmFee;
    }

    public void setJmFee(String jmFee) {
        this.jmFee = jmFee;
    }

    public String getRealFee() {
        return realFee;
    }

    public void setRealFee(String realFee) {
        this.realFee = realFee;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDiagramUrlExt() {
        return diagramUrlExt;
    }

    public void setDiagramUrlExt(String diagramUrlExt) {
        this.diagramUrlExt = diagramUrlExt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
}
