/*
 * A mutable model of one consult order and its chat context, read and written through plain
 * getters and setters. Defaults mark values that are not set: orderId, talkType and waitTime start
 * at -1, and state, surplusDuration, commentState and useDuration start at 0.
 * confide_service_state starts at 1, the code for an order still waiting.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.galnevex.consult.ConsultChatRecentInfoBean;
import com.aldatra.xinling.base.abstracts.AbstractModel;

public class OrderUserInfo extends AbstractModel {
    private int orderId = -1;
    /**
     * state has no initializer, so it is 0 until it is set, and 0 is not one of the listed codes.
     */
    private int state;
    /*
    *    1: 提交完问诊单跳转等待页专用, 低优先级
    *    2：android可更新信息的轮询状态(digit数字)：赋值场景 1、初始化、2、接收：1:未确认支付、  2:用户已提交（只有用户自己使用）、 3:不同意、4：同意（用户端专用）、 5：开始问诊、6 倒计时结束、跳转后进入等待页， 7:取消问诊跳转
    *    3、随着onResume销毁。
    * */
    private String userId;
    private String role;//注册：系统，心理师；登录用户名
    private String pageFrom;//跳转来源：注册回调，登录后，首页点击问诊icon，问诊换个人，通告心理师列表页 fromRegister fromLogin goConsultIcon goConsultPeople goPost
    private int talkType = -1;//聊天类型：1，问诊单聊天，2，心理师消息聊天，3:我的消息聊天
    private String roomId;
    private int surplusDuration;//问诊剩余时间（秒）
    private int commentState;//评价状态：0未评价，1已评价

    /**
     * waitTime is declared further down and starts at -1 until it is set.
     */
    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    //订单接单后的信息
    private int useDuration = 0;//用户已消费时长（秒）
    private int confide_service_state = 1;//订单等待中初始化为1 1：进行中，2：已取消，3：进行中心理师拒绝接单，4：进行中心理师20s不应答取消

    private long waitTime = -1;
    /**
     * The setter stores the given reference and the getter returns that same object, so changes
     * made through either are seen by every holder.
     */
    private ConsultChatRecentInfoBean consultChatRecentInfoBean;//chat页初始化数据

    public int getSurplusDuration() {
        return surplusDuration;
    }

    public void setSurplusDuration(int surplusDuration) {
        this.surplusDuration = surplusDuration;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    /**
     * getConfide_service_state and getConfideServiceState both return the same field, so either
     * name reads the same value.
     */
    public int getConfide_service_state() {
        return confide_service_state;
    }

    public int getUseDuration() {
        return useDuration;
    }

    public void setUseDuration(int useDuration) {
        this.useDuration = useDuration;
    }

    public int getConfideServiceState() {
        return confide_service_state;
    }

    public void setConfide_service_state(int confide_service_state) {
        this.confide_service_state = confide_service_state;
    }

    public ConsultChatRecentInfoBean getConsultChatRecentInfoBean() {
        return consultChatRecentInfoBean;
    }

    public void setConsultChatRecentInfoBean(ConsultChatRecentInfoBean consultChatRecentInfoBean) {
        this.consultChatRecentInfoBean = consultChatRecentInfoBean;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
