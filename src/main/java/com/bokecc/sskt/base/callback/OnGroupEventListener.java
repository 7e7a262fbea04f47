package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;

import java.util.ArrayList;

/**
 * Group events; most callbacks carry the request result code as code.
 */
public interface OnGroupEventListener {

    /**
     * 创建分组
     * @param code
     * @param groupId
     * @param name
     */
    void onGroupCreate(int code, int groupId, String name);

    /**
     * 关闭分组
     * @param code
     */
    void onGroupClose(int code);

    /**
     * 修改分组
     * @param code
     * @param groupChangedUserBeans
     */
    void onGroupChangedUsers(int code, ArrayList<GroupUserChangeInfo> groupChangedUserBeans);

    /**
     * 获取用户加入分组
     * @param code
     * @param groupId
     */
    void onGroupAdd(int code, int groupId);

    /**
     * 移除组内无效用户
     * @param code
     * @param groupId
     * @param ids
     */
    void onGroupUserRemove(int code, int groupId, String ids);

    /**
     * 收到分组开始事件
     * @param bean
     */
    void onstart(CCGroupBean bean);

    /**
     * 收到分组结束事件
     * @param code
     */
    void onStop(int code);


}
