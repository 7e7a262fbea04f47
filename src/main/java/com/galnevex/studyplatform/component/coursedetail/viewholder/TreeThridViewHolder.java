/*
 * Binds one third-level row of a course tree. It casts the Node's tag to a ChapterTreeItem and
 * fills in the title, the progress time, the lock icon or status badge, and a tip view, all
 * through a ViewHelper that is created once in initViews. The fee, node and cert states decide
 * which views show. After that, if a MusicControllerMgr exists and is playing audio whose id
 * equals the item's id, the badge becomes a playing icon and the title turns red. initViews must
 * run before bindView, because helper is only assigned there.
 */
package com.galnevex.studyplatform.component.coursedetail.viewholder;

import android.content.Context;
import android.view.View;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.adapter_tree_item_exam_third)
public class TreeThridViewHolder extends BaseViewHolder<Node> {

    /**
     * Assigned in initViews and reused by every later bindView call on this recycled holder.
     */
    private ViewHelper helper;

    public TreeThridViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(Context context) {
        helper = new ViewHelper(itemView);
    }

    @Override
    public void bindView(List<AdapterItem> items, Node data, int pos) {
        // Every Node bound here must carry a ChapterTreeItem tag; any other tag type throws
        // ClassCastException.
        ChapterTreeItem item = (ChapterTreeItem) data.getTag();

        helper.setText(R.id.title, data.getTitle());
        helper.setText(R.id.course_time, audioTimeStr(item));
        // The title color is reset on every bind, so a recycled row that was last highlighted as
        // playing loses its red title.
        int blackColor = 0xFF666666;
        helper.setTextColor(R.id.title, blackColor);

        // The tip shows only when feeState is 0, nodeState is non-zero and certState is 0. Every
        // other combination hides it explicitly, so a recycled row never keeps a stale tip.
        if (item.getFeeState() == 0 && item.getNodeState() != 0 && item.getCertState() == 0) {
            helper.setVisible(R.id.xuanTip, true);
        } else {
            helper.setVisible(R.id.xuanTip, false);
        }
        // Status 0 locks the row whatever its fee state. Otherwise, feeState 0 shows the status
        // badge and any non-zero feeState shows the lock.
        if (item.getStatus() == 0) {
            helper.setVisible(R.id.course_lock, true);
            helper.setVisible(R.id.course_status, false);
            helper.setTextBold(R.id.title, false);
        } else {
            if (item.getFeeState() == 0) {
                helper.setVisible(R.id.course_lock, false);
                helper.setVisible(R.id.course_status, true);
                // The title is bold for state 0, state 1 and unknown states, and plain for states
                // 2 and 3. Unknown states get exactly the look of state 1.
                switch (item.getNodeState()) {
                    case 0:
                        // 试听，展示红色的试听
                        helper.setText(R.id.course_status, "试听");
                        helper.setTextColor(R.id.course_status, 0xFFFE6553);
                        helper.setBackground(R.id.course_status, R.mipmap.bg_course_status_red);
                        helper.setTextBold(R.id.title, true);
                        break;
                    case 1:
                        // 展示黑色的未学习
                        helper.setText(R.id.course_status, "未学习");
                        helper.setTextColor(R.id.course_status, 0xFF333333);
                        helper.setBackground(R.id.course_status, R.mipmap.bg_course_status_black);
                        helper.setTextBold(R.id.title, true);
                        break;
                    case 2:
                        // 学习中，展示红色的学习中
                        helper.setText(R.id.course_status, "学习中");
                        helper.setTextColor(R.id.course_status, 0xFFFE6553);
                        helper.setBackground(R.id.course_status, R.mipmap.bg_course_status_red);
                        helper.setTextBold(R.id.title, false);
                        break;
                    case 3:
                        // 学习结束，展示灰色的已学完
                        helper.setText(R.id.course_status, "已学完");
                        helper.setTextColor(R.id.course_status, 0xFF999999);
                        helper.setBackground(R.id.course_status, R.mipmap.bg_course_status_gray);
                        helper.setTextBold(R.id.title, false);
                        break;
                    default:
                        // 展示黑色的未学习
                        helper.setText(R.id.course_status, "未学习");
                        helper.setTextColor(R.id.course_status, 0xFF333333);
                        helper.setBackground(R.id.course_status, R.mipmap.bg_course_status_black);
                        helper.setTextBold(R.id.title, true);
                        break;
                }
            } else {
                helper.setVisible(R.id.course_lock, true);
                helper.setVisible(R.id.course_status, false);
                helper.setTextBold(R.id.title, false);
            }
        }
        // 播放状态
        if (MusicControllerMgr.isExist()) {
            MusicControllerMgr controllerMgr = MusicControllerMgr.getInstance(null);
            if (controllerMgr != null && controllerMgr.isPlaying()) {
                // Only the row whose id equals the current audio's id is changed. Badge visibility
                // is not touched here, so a locked row that is playing still keeps course_status
                // hidden.
                if (item.getId().equals(controllerMgr.getCurrAudio().getId())) {
                    helper.setText(R.id.course_status, "");
                    helper.setBackground(R.id.course_status, R.mipmap.ic_course_audio_playing);
                    helper.setTextBold(R.id.title, true);
                    helper.setTextColor(R.id.title, 0xFFF65948);
                }
            }
        }

    }

    /**
     * Formats position and duration, both in seconds, as zero-padded mm:ss. For example, position
     * 75 and duration 600 give 01:15/10:00, while position 0 gives just 10:00. Minutes are not
     * capped at 59, so 3700 seconds becomes 61:40.
     */
    private String audioTimeStr(ChapterTreeItem item) {
        int duration = item.getDuration();
        int position = item.getPosition();
        String durationStr = "";
        {
            int minute = duration / 60;
            String minuteStr = "" + minute;
            if (minute < 10) {
                minuteStr = "0" + minuteStr;
            }
            durationStr += minuteStr + ":";

            int second = duration % 60;
            String secondStr = "" + second;
            if (second < 10) {
                secondStr = "0" + secondStr;
            }
            durationStr += secondStr;
        }
        String positionStr = "";
        {
            int minute = position / 60;
            String minuteStr = "" + minute;
            if (minute < 10) {
                minuteStr = "0" + minuteStr;
            }
            positionStr += minuteStr + ":";

            int second = position % 60;
            String secondStr = "" + second;
            if (second < 10) {
                secondStr = "0" + secondStr;
            }
            positionStr += secondStr;
        }

        // 未学习
        if (position == 0) {
            return durationStr;
        }

        return positionStr + "/" + durationStr;
    }

    /**
     * Gives unpadded minutes and seconds with ' and " marks; for example, 125 gives 2'5".
     */
    private String timeStr(int timeL) {
        int min = timeL / 60;
        String min_s = "" + min;
        int sec = timeL % 60;
        String sec_s = "" + sec;
        return min_s + "'" + sec_s + "\"";
    }

}
