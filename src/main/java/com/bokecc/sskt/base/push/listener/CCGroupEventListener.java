/*
 * Callbacks for group lifecycle and membership events, each keyed by an integer group id; user
 * changes arrive as a list of GroupUserChangeInfo.
 */
package com.bokecc.sskt.base.push.listener;

import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;

import java.util.ArrayList;

public interface CCGroupEventListener {
    public void onStop(int groupid);
    public void onstart(CCGroupBean info);
    public void onGroupAdd(int groupid,int userid);
    public void onGroupUserRemove(int groupid,int userid,String result);
    public void onGroupCreate(int groupid,int latestid,String nameL);
    public void onGroupClose(int groupid);
    public void onGroupChangedUsers(int groupid,ArrayList<GroupUserChangeInfo> custom);

}
