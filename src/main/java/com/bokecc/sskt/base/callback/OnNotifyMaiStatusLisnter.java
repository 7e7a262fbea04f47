package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;

import java.util.ArrayList;

/**
 * Microphone-link events; each method's comment says whether the teacher or the student side
 * receives it.
 */
public interface OnNotifyMaiStatusLisnter {

    /**
     * 学生端走，收到老师邀请连麦通知
     */
    void onInvite();
    /**
     * 学生端走，如果老师开启了教室功能，还需要教室的回调
     * @param cancelLayoutParams
     */
    void onAddPlaceHolderView(Object cancelLayoutParams);

    /**
     * 学生端走，如果老师开启了教室功能，当用户被同意连麦时，会调用教室的回调remove本体位置占位view
     * @param view
     */
    void onRemovePlaceHolderView(Object view);

    /**
     * 学生端走，当用户被同意连麦时的回调
     */
    void onUpMai(int role);

    /**
     * 学生端走，当学生被挂断，或下麦后的回调
     */
    void onDownMai();

    /**
     * 通知老师关闭摄像头、麦克风
     */
    void onKickOut();

    /**
     * 全体静音时老师端需要将自己静音掉
     * @param isMute //true:静音;false:取消静音
     */
    void isAllStudentIdel(boolean isMute);

    /**
     * 老师取消邀请或者主动取消学生举手时学生边会调用该回调
     */
    void onCancel();

    /**
     * 学生被踢出连麦时，老师端与学生端各自收到对应的回调
     */
    void onForceOut();

    /**
     * 教室上课状态下老师MaiStatusChange 有变化时收到该回调，true刷新列表背景显示字样
     * @param status
     */
    void onTeacherMaiStatus(int status,CCUser user);

    /**
     * 非教室情况下，邀请,在邀请连麦时，如果开启了语音或视频模式，在CCInvite对象中会返回当前的语音或视频模式，DMode.model;
     * @param mode
     */
    void onBarLeyMode(int mode);


    /**
     * 老师端走，发起邀请后，学生举手列表中被邀请学生的背景图的展示
     * @param userId
     */
    void OnCancelHandUp(String message,String userId);


    /**
     * 老师邀请，取消邀请，取消举手 三个的返回事件
     * @param msg 对应 onInvite,onCancel,onCancelHandup，其中onCancel不含有msg。
     * @param status
     */
    void onHandupStatus(String msg, boolean status);


    /**
     * 现场直播 老师端走，当收到有学生邀请连麦时，进行学生列表内容的刷新，教室来使用
     * @param userBeans
     */
    void onUpdateUserList(ArrayList<CCUser> userBeans);


    /**
     * 连麦用户状态更新时的回调
     * @param userBeans
     */
    void onUpdateBarLeyStatus(ArrayList<CCUser> userBeans);
}
