/*
 * Keeps at most one rank popup and one user-record popup at a time. Each show call dismisses the
 * popup of its kind if it is still showing, then builds a fresh one for the given context, sets
 * its outside background, binds the data and shows it over the parent view. The hide calls only
 * dismiss a popup that is showing and leave the reference in place.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class RedPacketDialogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RedPacketRankPopup rankPopup;
    private RedPacketRecordsPopup recordPopup;
    private boolean shown = false;

    public void showRankList(RankListBean rankListBean, String redPacketSignId, View parent, Context context) {
        if (PatchProxy.proxy(new Object[]{rankListBean, redPacketSignId, parent, context}, this, changeQuickRedirect, false, 118, new Class[]{RankListBean.class, String.class, View.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The old reference is overwritten on the next line, so dismissing it first keeps two rank
        // popups from staying on screen.
        if (rankPopup != null && rankPopup.isShowing()) {
            rankPopup.dismissWithAnimation();
        }
        // A new popup is built on every call, so nothing from an earlier list is carried over.
        rankPopup = new RedPacketRankPopup(context);
        rankPopup.initRankAdapter(redPacketSignId);
        rankPopup.setOutsideBackgroundColor(Color.parseColor("#7F000000"));
        //弹出界面绑定数据
        rankPopup.showRankData(rankListBean, redPacketSignId);
        //弹出界面
        rankPopup.show(parent);
    }

    public void showUserRecord(UserRecordBean userRecordBean, View parent, Context context) {
        if (PatchProxy.proxy(new Object[]{userRecordBean, parent, context}, this, changeQuickRedirect, false, 119, new Class[]{UserRecordBean.class, View.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same replace-on-show rule as the rank list: a record popup still on screen is dismissed
        // before a new one takes its place.
        if (recordPopup != null && recordPopup.isShowing()) {
            recordPopup.dismissWithAnimation();
        }
        recordPopup = new RedPacketRecordsPopup(context);
        recordPopup.setOutsideBackgroundColor(Color.parseColor("#7F000000"));
        //弹出界面绑定数据
        recordPopup.bindUserRecord(userRecordBean);
        recordPopup.show(parent);
    }

    public void hideUserRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no record popup was ever shown or it has already closed.
        if (recordPopup != null && recordPopup.isShowing()) {
            recordPopup.dismissWithAnimation();
        }

    }

    public void hideRankList(RedPacketBean redPacket) {
        if (PatchProxy.proxy(new Object[]{redPacket}, this, changeQuickRedirect, false, 121, new Class[]{RedPacketBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rankPopup != null && rankPopup.isShowing()) {
            rankPopup.dismissWithAnimation();
        }
    }
}
