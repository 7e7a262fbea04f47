/*
 * Keeps one playback position and one watch duration per video in a local xUtils database table,
 * with the video id as the row key. Instances are built from raw values or from a VideoItem and
 * written with save. They are read back through the two static lookups, which return 0 when no row
 * is found or the lookup throws.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "local_position_cache")
public class LocalPositionCache extends AbstractModel {

    /**
     * 视频ID （主键）
     */
    @Column(name = "video_id", isId = true)
    private String videoId;

    /**
     * 播放时间点/观看位置
     */
    @Column(name = "position")
    private int position;

    @Column(name = "watch_duration")
    private int watchDuration;

    public LocalPositionCache() {
    }

    public LocalPositionCache(String videoId, int position, int watchDuration) {
        this.videoId = videoId;
        this.position = position;
        this.watchDuration = watchDuration;
    }

    /**
     * Copies the three values out of the VideoItem, so videoItem must not be null.
     */
    public LocalPositionCache(VideoItem videoItem) {
        this.videoId = videoItem.getVideoResourceId();
        this.position = videoItem.getPosition();
        this.watchDuration = videoItem.getWatchDuration();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWatchDuration() {
        return watchDuration;
    }

    public void setWatchDuration(int watchDuration) {
        this.watchDuration = watchDuration;
    }

    /**
     * saveOrUpdate inserts a new row or overwrites the row with the same videoId. A DbException is
     * only printed, so the caller gets no sign that the write failed.
     */
    public void save(Context context) {
        try {
            DbHelper.getInstance(context).db().saveOrUpdate(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static int getPositionById(Context context, String videoId) {
        LocalPositionCache cache = null;
        try {
            // A DbException leaves cache null, so the result below falls back to 0 exactly as for
            // a missing row.
            cache = DbHelper.getInstance(context).db().findById(LocalPositionCache.class, videoId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The stored position is multiplied by 1000, so a stored 305 comes back as 305000.
        return cache == null ? 0 : cache.getPosition() * 1000;
    }

    public static int getStudyDurationById(Context context, String videoId) {
        LocalPositionCache cache = null;
        try {
            cache = DbHelper.getInstance(context).db().findById(LocalPositionCache.class, videoId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returns watchDuration as stored, with no scaling, unlike getPositionById.
        return cache == null ? 0 : cache.getWatchDuration();
    }
}
